package unnamed;

/**
 * The Kotlin runtime checks that the Java state machines call.
 */
public final class Intrinsics {
    public static void throwOnFailure(Object result) {
        ResultChecks.throwOnFailure(result);
    }

    public static boolean areEqual(Object first, Object second) {
        return kotlin.jvm.internal.Intrinsics.areEqual(first, second);
    }

    public static void throwUninitializedPropertyAccessException(String propertyName) {
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }
}
