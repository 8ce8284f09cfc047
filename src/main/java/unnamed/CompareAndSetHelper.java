package unnamed;

/**
 * Compare-and-set under the Sync's monitor. It is atomic only against other writers that lock the
 * same Sync.
 */
public final class CompareAndSetHelper extends ResultKt {
    @Override
    public final void putThread(Waiter waiter, Thread thread) {
        waiter.thread = thread;
    }

    @Override
    public final boolean casStateRef(Sync sync, StateRef stateRef, StateRef stateRef2) {
        synchronized (sync) {
            // The match is by reference, not equals(). A stale expected value returns false and
            // leaves the field unchanged.
            if (sync.stateRef != stateRef) {
                return false;
            }
            sync.stateRef = stateRef2;
            return true;
        }
    }

    @Override
    public final boolean casValue(Sync sync, Object obj, Object obj2) {
        synchronized (sync) {
            if (sync.value != obj) {
                return false;
            }
            sync.value = obj2;
            return true;
        }
    }

    @Override
    public final boolean casWaiter(Sync sync, Waiter waiter, Waiter waiter2) {
        synchronized (sync) {
            if (sync.waiter != waiter) {
                return false;
            }
            sync.waiter = waiter2;
            return true;
        }
    }

    @Override
    public final void putNext(Waiter waiter, Waiter waiter2) {
        waiter.next = waiter2;
    }
}
