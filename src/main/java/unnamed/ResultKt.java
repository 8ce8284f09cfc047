package unnamed;

/**
 * The lateinit check that the Java screens call, and the base of the futures' atomic helpers.
 */
public abstract class ResultKt {
    public static void throwUninitializedPropertyAccessException(String propertyName) {
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    public abstract void putThread(Waiter waiter, Thread thread);

    public abstract void putNext(Waiter waiter, Waiter next);

    public abstract boolean casWaiter(Sync sync, Waiter expect, Waiter update);

    public abstract boolean casStateRef(Sync sync, StateRef expect, StateRef update);

    public abstract boolean casValue(Sync sync, Object expect, Object update);
}
