package unnamed;

import android.view.View;

/** A row of the transactions list. */
public final class TransactionHolder extends EntryHolder {
    public TransactionHolder(View itemView) {
        super(itemView);
    }
}
