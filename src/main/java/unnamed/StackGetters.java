/*
 * Chooses, once at class load, the StackGetter shared through STACK_GETTER. It tries the named
 * classes in array order and falls back to a plain StackGetter.
 */
package unnamed;

public abstract class StackGetters {
    public static final String[] STACK_GETTER_CLASS_NAMES = {"com.google.common.flogger.util.StackWalkerStackGetter", "com.google.common.flogger.util.JavaLangAccessStackGetter"};
    public static final StackGetter STACK_GETTER;

    // Uses the first stack getter class that can be instantiated, else the default one.
    static {
        StackGetter candidate;
        StackGetter stackGetter;
        int i = 0;
        while (true) {
            // The bound 2 equals the array's length, so a name added to the array is tried only if
            // this bound changes too.
            if (i < 2) {
                String className = STACK_GETTER_CLASS_NAMES[i];
                try {
                    // Any throwable while loading or constructing, including a missing class or
                    // one that is not a StackGetter, counts as unavailable and moves on to the
                    // next name.
                    candidate = Class.forName(className).asSubclass(StackGetter.class).getDeclaredConstructor(null).newInstance(null);
                } catch (Throwable unused) {
                    candidate = null;
                }
                if (candidate != null) {
                    stackGetter = candidate;
                } else {
                    i++;
                    continue;
                }
            } else {
                stackGetter = new StackGetter();
            }
            STACK_GETTER = stackGetter;
            break;
        }
    }
}
