/*
 * Action that finishes the withdraw activity when invoked and returns Unit. The action code is
 * kept, but every code, 0, 1 or any other, takes the same finish path.
 */
package unnamed;

import com.belnorex.grow.withdraw.ActivityWithdraw;

import kotlin.Unit;

public final class FinishActivityCallback implements Action {
    public final int action;
    public final ActivityWithdraw activity;

    public FinishActivityCallback(ActivityWithdraw activityWithdraw, int i) {
        this.action = i;
        this.activity = activityWithdraw;
    }

    @Override // unnamed.Action
    public final Object invoke() {
        switch (this.action) {
            case 0:
                this.activity.finish();
                return Unit.INSTANCE;
            case 1:
                this.activity.finish();
                return Unit.INSTANCE;
            default:
                this.activity.finish();
                return Unit.INSTANCE;
        }
    }
}
