package unnamed;

import com.belnorex.grow.plans.ActivityUserPlans;

/**
 * The my-plans screen's dialog actions: 0 leaves (restricted-device dialog), 1 retries the first
 * page (offline dialog), 2 leaves (offline dialog).
 */
public final class PlansAction implements Action {
    public final ActivityUserPlans activity;
    public final int action;

    public PlansAction(ActivityUserPlans activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public Object invoke() {
        if (action == 1) {
            activity.getViewModel().loadUserPlans(true);
        } else {
            activity.finish();
        }
        return kotlin.Unit.INSTANCE;
    }
}
