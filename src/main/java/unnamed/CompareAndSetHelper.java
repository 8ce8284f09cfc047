/*
 * Compare-and-set helper that swaps a Sync's state reference, value or waiter head only while
 * holding that Sync's monitor, comparing by identity; a waiter's thread and next link are set with
 * plain writes.
 */
package unnamed;

public final class CompareAndSetHelper extends AtomicHelper {
    @Override
    public final void putThread(Waiter waiter, Thread thread) {
        waiter.thread = thread;
    }

    @Override
    public final boolean casStateRef(Sync sync, StateRef expect, StateRef update) {
        // The lock makes the check and the write one step against any other code that locks the
        // same Sync. The field is left unchanged and false returned when it is not the very object
        // passed as expect.
        synchronized (sync) {
            if (sync.stateRef != expect) {
                return false;
            }
            sync.stateRef = update;
            return true;
        }
    }

    @Override
    public final boolean casValue(Sync sync, Object expect, Object update) {
        synchronized (sync) {
            if (sync.value != expect) {
                return false;
            }
            sync.value = update;
            return true;
        }
    }

    @Override
    public final boolean casWaiter(Sync sync, Waiter expect, Waiter update) {
        synchronized (sync) {
            if (sync.waiter != expect) {
                return false;
            }
            sync.waiter = update;
            return true;
        }
    }

    @Override
    public final void putNext(Waiter waiter, Waiter next) {
        waiter.next = next;
    }
}
