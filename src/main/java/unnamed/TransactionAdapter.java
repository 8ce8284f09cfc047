package unnamed;

/** ItemAdapter showing transactions, as ClickHandler names it. */
public class TransactionAdapter extends ItemAdapter {
    public TransactionAdapter(ItemCallback callback) {
        super(KIND_TRANSACTIONS, callback);
    }
}
