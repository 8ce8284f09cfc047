/*
 * Declares the abstract operations an atomic helper supplies: setting a waiter's thread and next
 * waiter, and three expect-and-update swaps on a Sync that report success as a boolean.
 */
package unnamed;

/**
 * The base of the futures' atomic helpers.
 */
public abstract class AtomicHelper {
    public abstract void putThread(Waiter waiter, Thread thread);

    public abstract void putNext(Waiter waiter, Waiter next);

    public abstract boolean casWaiter(Sync sync, Waiter expect, Waiter update);

    public abstract boolean casStateRef(Sync sync, StateRef expect, StateRef update);

    public abstract boolean casValue(Sync sync, Object expect, Object update);
}
