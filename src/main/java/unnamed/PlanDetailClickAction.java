package unnamed;

import com.belnorex.grow.plans.PlanDetailActivity;

/**
 * The plan detail's dialog actions: 0 retries the completion (offline dialog), 1 leaves (offline
 * dialog), 2 leaves (restricted-device dialog).
 */
public final class PlanDetailClickAction implements Action {
    public final PlanDetailActivity activity;
    public final int action;

    public PlanDetailClickAction(PlanDetailActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public Object invoke() {
        if (action == 0) {
            activity.onCountdownFinished(activity.getPlan().getId());
        } else {
            activity.finish();
        }
        return kotlin.Unit.INSTANCE;
    }
}
