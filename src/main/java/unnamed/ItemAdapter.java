/*
 * Shows one of two lists in a RecyclerView, and kind, fixed at construction, chooses which:
 * transaction rows or user plan rows. submitItems replaces the whole list and redraws every row.
 * onBindViewHolder fills a row's text from its item and records this adapter and the attached
 * RecyclerView on the holder; onViewRecycled clears both. onCreateViewHolder gives each holder a
 * single click listener, a ClickHandler carrying an ItemBinder.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnorex.grow.R;
import com.belnorex.grow.model.TransactionModel;
import com.belnorex.grow.model.UserPlan;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter of the paged lists: kind 0 shows TransactionModel rows (TransactionsAdapter,
 * TransactionAdapter), kind 1 UserPlan rows. A click on a row hands its item to callback.
 */
public class ItemAdapter extends RecyclerView.Adapter<EntryHolder> {
    public static final int KIND_TRANSACTIONS = 0;
    public static final int KIND_PLANS = 1;

    public final int kind;
    public final ItemCallback callback;
    /**
     * The list holds items of either type; onBindViewHolder casts them by kind, so an item of the
     * wrong type fails with ClassCastException only when its row is bound.
     */
    public final ArrayList<Object> items = new ArrayList<>();
    public final Notifier notifier = new Notifier();
    /**
     * Holds a value only between attach and detach; each bound holder copies it.
     */
    private RecyclerView recyclerView;

    public ItemAdapter(int kind, ItemCallback callback) {
        this.kind = kind;
        this.callback = callback;
    }

    /** Replaces the rows with list. */
    public void submitItems(List<?> list) {
        // The caller's elements are copied into items, so later changes to the caller's list show
        // only after the next submitItems call.
        items.clear();
        items.addAll(list);
        notifier.notifyChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = null;
    }

    @Override
    public EntryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // viewType is ignored: kind alone picks the layout, so every row in one adapter uses the
        // same holder type.
        if (kind == KIND_TRANSACTIONS) {
            TransactionHolder holder = new TransactionHolder(inflater.inflate(R.layout.row_transaction, parent, false));
            // The listener is set once for each holder, not on each bind, so a reused holder keeps
            // it for whatever item it shows next.
            holder.itemView.setOnClickListener(new ClickHandler(4, holder, new ItemBinder(this, callback)));
            return holder;
        }
        EntryHolder holder = new EntryHolder(inflater.inflate(R.layout.row_user_plan, parent, false));
        // Plan rows get the live items list rather than a copy, so the same listener sees the list
        // that a later submitItems fills.
        holder.itemView.setOnClickListener(new ClickHandler(5, holder, new ItemBinder(callback, items)));
        return holder;
    }

    @Override
    public void onBindViewHolder(EntryHolder holder, int position) {
        holder.boundAdapter = this;
        holder.ownerRecyclerView = recyclerView;
        View row = holder.itemView;
        if (kind == KIND_TRANSACTIONS) {
            TransactionModel item = (TransactionModel) items.get(position);
            text(row, R.id.tvTransactionDescription, item.getDescription());
            // The amount is joined as given, with no formatting: a credit of 25 shows "+$25",
            // while plan rows format their cents.
            text(row, R.id.tvTransactionAmount, (item.isCredit() ? "+$" : "-$") + item.getAmount());
            text(row, R.id.tvTransactionDate, item.getDate());
            text(row, R.id.tvTransactionStatus, item.getStatus());
        } else {
            UserPlan plan = (UserPlan) items.get(position);
            // A plan without a name falls back to its id, for example "Plan #7".
            text(row, R.id.tvPlanName, plan.getPlan() != null ? plan.getPlan() : "Plan #" + plan.getId());
            // Capital and payout are read as cents: 2550 shows as "$25.50".
            text(row, R.id.tvPlanCapital, "Capital: " + DialogUtil.formatAmount(plan.getCapital()));
            text(row, R.id.tvPlanPayout, "Payout: " + DialogUtil.formatAmount(plan.getPayout()));
            // Only active == 1 counts as active; 0 or any other value shows Completed.
            text(row, R.id.tvPlanStatus, plan.getActive() == 1 ? "Active" : "Completed");
            // A plan without an end date sets the text to "", which also clears any date left on a
            // recycled row.
            text(row, R.id.tvPlanEndDate, plan.getEndDate() != null ? "Ends " + plan.getEndDate() : "");
        }
    }

    @Override
    public void onViewRecycled(EntryHolder holder) {
        // Once cleared, a recycled holder no longer points at an adapter or list it may have left.
        holder.boundAdapter = null;
        holder.ownerRecyclerView = null;
    }

    private static void text(View row, int id, CharSequence value) {
        ((TextView) row.findViewById(id)).setText(value);
    }

    /** Tells the list that every row may have changed. */
    public final class Notifier {
        public void notifyChanged() {
            // Redraws every row with no item animations, because no changed positions are tracked.
            notifyDataSetChanged();
        }
    }
}
