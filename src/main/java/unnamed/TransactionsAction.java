package unnamed;

import com.belnorex.grow.transactions.ActivityTransactions;

/**
 * The transactions screen's dialog actions: 0 retries the first page (offline dialog), 1 leaves
 * (offline dialog), 2 leaves (restricted-device dialog).
 */
public final class TransactionsAction implements Action {
    public final ActivityTransactions activity;
    public final int action;

    public TransactionsAction(ActivityTransactions activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public Object invoke() {
        if (action == 0) {
            activity.viewModel.loadTransactions(activity.selectedFilter, true);
        } else {
            activity.finish();
        }
        return kotlin.Unit.INSTANCE;
    }
}
