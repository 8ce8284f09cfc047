package unnamed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belnorex.grow.R;
import com.belnorex.grow.transactions.ActivityTransactions;
import com.google.android.material.chip.ChipGroup;

/**
 * The transactions screen's pull to refresh (reloads the chosen filter) and filter chips (a chip
 * picks the server's filter and reloads from the first page).
 */
public final class TransactionsListener implements SwipeRefreshLayout.OnRefreshListener,
        ChipGroup.OnCheckedChangeListener {
    public final ActivityTransactions activity;

    public TransactionsListener(ActivityTransactions activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.viewModel.loadTransactions(activity.selectedFilter, true);
    }

    @Override
    public void onCheckedChanged(ChipGroup group, int checkedId) {
        activity.selectedFilter = filterOf(checkedId);
        activity.viewModel.loadTransactions(activity.selectedFilter, true);
    }

    /** The server's transaction type for a chip; null (all types) for chipAll or no chip. */
    public static String filterOf(int chipId) {
        if (chipId == R.id.chipDeposit) return "deposit";
        if (chipId == R.id.chipWithdraw) return "withdraw";
        if (chipId == R.id.chipProfit) return "plan";
        if (chipId == R.id.chipGame) return "game";
        if (chipId == R.id.chipMission) return "mission";
        if (chipId == R.id.chipReferral) return "referral";
        return null;
    }
}
