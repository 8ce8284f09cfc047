package unnamed;

/**
 * The pair a row's ClickHandler carries: for transaction rows (kind 4) the adapter and the
 * callback, for the other rows the callback and the item list.
 */
public final class ItemBinder {
    public final Object first;
    public final Object second;

    public ItemBinder(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
