/*
 * Lazily creates one process-wide instance with double-checked locking, alongside a fixed EMPTY
 * instance. getInstance returns the instance field when it is set; otherwise it locks the class,
 * checks again and stores the result of Coroutines.create.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

public final class SharedInstance {
    public static final SharedInstance EMPTY;
    /**
     * volatile makes an instance stored under the lock visible to other threads' unlocked reads in
     * getInstance.
     */
    public static volatile SharedInstance instance;

    static {
        SharedInstance sharedInstance = new SharedInstance();
        Map map = Collections.EMPTY_MAP;
        EMPTY = sharedInstance;
    }

    public SharedInstance() {
    }

    public static SharedInstance getInstance() {
        SharedInstance sharedInstance = instance;
        if (sharedInstance != null) {
            return sharedInstance;
        }
        synchronized (SharedInstance.class) {
            // The second check stops two threads that both saw null from creating two instances.
            SharedInstance sharedInstance2 = instance;
            if (sharedInstance2 != null) {
                return sharedInstance2;
            }
            int value = Flags.VALUE;
            instance = Coroutines.create();
            return instance;
        }
    }
}
