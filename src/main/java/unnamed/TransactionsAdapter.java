package unnamed;

/** The transactions list's adapter, as ActivityTransactions names it (one with TransactionAdapter). */
public final class TransactionsAdapter extends TransactionAdapter {
    public TransactionsAdapter(ItemCallback callback) {
        super(callback);
    }
}
