/*
 * One listener class serves two buttons of the transactions screen and chooses its work by action.
 */
package unnamed;

import android.view.View;

import com.belnorex.grow.transactions.ActivityTransactions;

/** The transactions screen's buttons: action 0 the toolbar's back, 1 load more. */
public final class ActivityClickListener implements View.OnClickListener {
    public final ActivityTransactions activity;
    public final int action;

    public ActivityClickListener(ActivityTransactions activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        // Any action other than 0 loads more.
        if (action == 0) {
            activity.getOnBackPressedDispatcher().onBackPressed();
        } else {
            // false asks for the next page. The filter is read at click time, so it is the one
            // selected now rather than when the listener was made.
            activity.viewModel.loadTransactions(activity.selectedFilter, false);
        }
    }
}
