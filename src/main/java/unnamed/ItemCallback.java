package unnamed;

/** What a click on a list row does with the row's item. */
public interface ItemCallback {
    void call(Object item);
}
