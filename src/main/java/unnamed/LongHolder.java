/*
 * Abstract base that holds one mutable long value for subclasses.
 */
package unnamed;

public abstract class LongHolder {
    public long value;
}
