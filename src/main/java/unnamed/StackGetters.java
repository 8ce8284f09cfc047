package unnamed;

public abstract class StackGetters {
    /**
     * Names are tried in this order. The loop bound of 2 below must match this array's length.
     */
    public static final String[] STACK_GETTER_CLASS_NAMES = {"com.google.common.flogger.util.StackWalkerStackGetter", "com.google.common.flogger.util.JavaLangAccessStackGetter"};
    public static final StackGetter STACK_GETTER;

    // Uses the first stack getter class that can be instantiated, else the default one.
    static {
        StackGetter obj;
        StackGetter stackGetter;
        int i = 0;
        while (true) {
            String[] strArr = STACK_GETTER_CLASS_NAMES;
            if (i < 2) {
                String str = strArr[i];
                try {
                    // Any Throwable, including a missing class or constructor, moves on to the
                    // next name.
                    obj = (StackGetter) Class.forName(str).asSubclass(StackGetter.class).getDeclaredConstructor(null).newInstance(null);
                } catch (Throwable unused) {
                    obj = null;
                }
                if (obj != null) {
                    stackGetter = obj;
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
