/*
 * Holds the views of activity_transactions under their layout names and passes the same views up
 * to ActivityBinding. Code written against refreshLayout, contentLayout, actionButton,
 * recyclerView and toolbar therefore reaches the same objects as code using the layout names.
 * chipGroupFilters has no counterpart in ActivityBinding.
 */
package unnamed;

import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;

/** ActivityBinding under the names of layout activity_transactions, plus its filter chips. */
public final class ActivityTransactionsBinding extends ActivityBinding {
    public final MaterialButton btnLoadMore;
    public final ChipGroup chipGroupFilters;
    public final LinearLayout layoutEmptyState;
    public final RecyclerView recyclerTransactions;
    public final SwipeRefreshLayout swipeRefresh;
    public final MaterialToolbar toolbarTransactions;

    /** kind is the shrunk binding constructor's selector; only 0 is used. */
    public ActivityTransactionsBinding(ConstraintLayout root, MaterialButton btnLoadMore, ChipGroup chipGroupFilters,
            LinearLayout layoutEmptyState, RecyclerView recyclerTransactions, SwipeRefreshLayout swipeRefresh,
            MaterialToolbar toolbarTransactions, int kind) {
        // This order differs from the constructor's own: swipeRefresh goes second and btnLoadMore
        // fourth, to match ActivityBinding's parameters. Swapping them would hand a view to the
        // wrong field.
        super(root, swipeRefresh, layoutEmptyState, btnLoadMore, recyclerTransactions, toolbarTransactions);
        this.btnLoadMore = btnLoadMore;
        this.chipGroupFilters = chipGroupFilters;
        this.layoutEmptyState = layoutEmptyState;
        this.recyclerTransactions = recyclerTransactions;
        this.swipeRefresh = swipeRefresh;
        this.toolbarTransactions = toolbarTransactions;
    }
}
