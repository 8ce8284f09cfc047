/*
 * Mutable holder for a view node and its left, top, right and bottom edges.
 */
package unnamed;

public final class ViewBounds {
    public ViewNode node;
    public int left;
    public int top;
    public int right;
    public int bottom;
}
