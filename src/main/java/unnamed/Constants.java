/*
 * Sets the constant FLAGS to 0 and reads Flags.VALUE at class load.
 */
package unnamed;

public abstract class Constants {
    public static final int FLAGS;

    static {
        FLAGS = 0;
        int value = Flags.VALUE;
    }
}
