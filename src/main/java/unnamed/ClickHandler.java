/*
 * One View.OnClickListener serves several screens, and kind decides how target and extra are cast
 * and used. Kind 0 hands a Plan to an ActivityStartPlan. Kinds 1 to 3 dismiss a Dialog and then
 * run its action. Kind 4 and every other kind find the clicked row's adapter position and pass
 * that row's item to an ItemCallback. Both fields must hold the types the chosen kind casts to, or
 * onClick throws ClassCastException.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.belnorex.grow.model.Plan;
import com.belnorex.grow.model.TransactionModel;
import com.belnorex.grow.plans.ActivityStartPlan;

import java.util.ArrayList;

// Click listener whose action is chosen by the "kind" field.
public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object target;   // ActivityStartPlan, Dialog or list item holder
    public final Object extra;    // Plan, dialog action or item binder

    public ClickHandler(int kind, Object target, Object extra) {
        this.kind = kind; this.target = target; this.extra = extra;
    }

    @Override public final void onClick(View v) {
        switch (kind) {
            case 0: {
                ActivityStartPlan activity = (ActivityStartPlan) target;
                Plan plan = (Plan) extra;
                activity.bindPlan(plan);
                break;
            }
            // Kinds 1 and 2 run the same steps as each other. Dismissing first means the action
            // always starts with the dialog already dismissed.
            case 1: {
                Dialog dialog = (Dialog) target;
                SplashClickAction action = (SplashClickAction) extra;
                dialog.dismiss();
                action.perform();
                break;
            }
            case 2: {
                Dialog dialog = (Dialog) target;
                SplashClickAction action = (SplashClickAction) extra;
                dialog.dismiss();
                action.perform();
                break;
            }
            case 3: {
                Dialog dialog = (Dialog) target;
                ConfirmAction action = (ConfirmAction) extra;
                dialog.dismiss();
                action.perform();
                break;
            }
            case 4: {
                TransactionHolder holder = (TransactionHolder) target;
                ItemBinder binder = (ItemBinder) extra;
                // Adapter position of the clicked row, or -1 when it is not bound
                int position = -1;
                // A position is used only when the holder is bound, its RecyclerView is known, and
                // that RecyclerView's current adapter is the same instance the holder was bound
                // to. Otherwise position stays -1, so a click during a rebind or after an adapter
                // swap calls nothing.
                if (holder.boundAdapter != null && holder.ownerRecyclerView != null) {
                    ItemAdapter current = (ItemAdapter) holder.ownerRecyclerView.getAdapter();
                    if (current != null) {
                        int pos = holder.ownerRecyclerView.getChildAdapterPosition(holder.itemView);
                        if (pos != -1 && holder.boundAdapter == current) position = pos;
                    }
                }
                if (position != -1) {
                    // For transaction rows, the binder's second slot holds the callback and its
                    // first slot holds the adapter, whose items list is indexed by the resolved
                    // position.
                    ItemCallback presenter = (ItemCallback) binder.second;
                    TransactionAdapter adapter = (TransactionAdapter) binder.first;
                    TransactionModel item = (TransactionModel) adapter.items.get(position);
                    presenter.call(item);
                }
                break;
            }

            default: {
                EntryHolder holder = (EntryHolder) target;
                ItemBinder binder = (ItemBinder) extra;
                // Adapter position of the clicked row, or -1 when it is not bound
                int position = -1;
                // Uses the same bound-adapter check as kind 4, so a stale row never indexes the
                // list.
                if (holder.boundAdapter != null && holder.ownerRecyclerView != null) {
                    ItemAdapter current = (ItemAdapter) holder.ownerRecyclerView.getAdapter();
                    if (current != null) {
                        int pos = holder.ownerRecyclerView.getChildAdapterPosition(holder.itemView);
                        if (pos != -1 && holder.boundAdapter == current) position = pos;
                    }
                }
                if (position != -1) {
                    // The slots are the other way round from kind 4: first is the callback and
                    // second is the backing ArrayList indexed by position.
                    ItemCallback presenter = (ItemCallback) binder.first;
                    Object item = ((ArrayList) binder.second).get(position);
                    presenter.call(item);
                }
                break;
            }
        }
    }

}
