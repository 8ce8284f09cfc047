/*
 * One shared StateBase instance that adds no state or behavior of its own.
 */
package unnamed;

public final class NoOpInstance extends StateBase {

    public static final NoOpInstance INSTANCE = new NoOpInstance();
}
