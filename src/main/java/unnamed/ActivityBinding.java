package unnamed;

import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

/**
 * The binding of the paged list screens (transactions, my plans): pull to refresh, the list, the
 * empty state and the load-more button. ActivityTransactionsBinding is this binding under the
 * transactions screen's names.
 */
public class ActivityBinding {
    public final ConstraintLayout root;
    public final SwipeRefreshLayout refreshLayout;
    public final LinearLayout contentLayout;   // the empty state
    public final MaterialButton actionButton;  // load more
    public final RecyclerView recyclerView;
    public final MaterialToolbar toolbar;

    public ActivityBinding(ConstraintLayout root, SwipeRefreshLayout refreshLayout, LinearLayout contentLayout,
            MaterialButton actionButton, RecyclerView recyclerView, MaterialToolbar toolbar) {
        this.root = root;
        this.refreshLayout = refreshLayout;
        this.contentLayout = contentLayout;
        this.actionButton = actionButton;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }
}
