/*
 * Handles a list row's click by kind. Kind 2 copies the transaction's id to the clipboard and
 * reports it in a toast. Any other kind opens PlanDetailActivity with the row's plan serialized to
 * JSON.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.belnorex.grow.model.TransactionModel;
import com.belnorex.grow.model.UserPlan;
import com.belnorex.grow.plans.PlanDetailActivity;
import com.google.gson.Gson;

/**
 * What a click on a list row does, by kind: 2 copies the transaction's id to the clipboard
 * (ActivityTransactions), 3 opens the plan's detail (ActivityUserPlans).
 */
public final class AdapterClickHandler implements ItemCallback {
    public final int kind;
    public final Activity activity;

    public AdapterClickHandler(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void call(Object item) {
        if (kind == 2) {
            // item is cast to the type its kind implies, so a row of another type throws
            // ClassCastException.
            TransactionModel transaction = (TransactionModel) item;
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("Transaction ID", transaction.getTransactionId()));
            Toast.makeText(activity, "Transaction ID copied: " + transaction.getTransactionId(), Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(activity, PlanDetailActivity.class);
            // The plan travels as JSON text, which PlanDetailActivity parses back with Gson under
            // the same EXTRA_PLAN key.
            intent.putExtra(PlanDetailActivity.EXTRA_PLAN, new Gson().toJson((UserPlan) item));
            activity.startActivity(intent);
        }
    }
}
