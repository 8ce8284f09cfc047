/*
 * Wraps a Java Class so it can act as a JavaClassHolder, with equality, hashing and text all taken
 * from the wrapped class.
 */
package unnamed;

public final class ClassReference implements JavaClassHolder {
    public final Class<?> javaClass;

    public ClassReference(Class<?> writer) {
        this.javaClass = writer;
    }

    @Override
    public final Class<?> getJavaClass() {
        return this.javaClass;
    }

    @Override
    public final boolean equals(Object other) {
        return (other instanceof ClassReference) && this.javaClass.equals(((ClassReference) other).javaClass);
    }

    @Override
    public final int hashCode() {
        return this.javaClass.hashCode();
    }

    @Override
    public final String toString() {
        return this.javaClass.toString() + " (Kotlin reflection is not available)";
    }
}
