/*
 * Immutable record of one cached key and value, plus nonce, parameters, mode, flags, label and
 * policy, all fixed at construction.
 */
package unnamed;

import java.util.Arrays;

public final class CacheEntry {
    public final Object key;
    public final Mode mode;
    public final byte[] nonce;
    public final Object value;
    public final int flags;
    public final String label;
    public final Policy policy;
    public final Parameters params;

    public CacheEntry(Object key, Object value, byte[] nonce, Parameters parameters, Mode mode, int flags, String label, Policy policy) {
        this.key = key;
        this.value = value;
        // The nonce is copied, so later writes to the caller's array do not reach this entry. A
        // null nonce throws NullPointerException here.
        this.nonce = Arrays.copyOf(nonce, nonce.length);
        this.params = parameters;
        this.mode = mode;
        this.flags = flags;
        this.label = label;
        this.policy = policy;
    }
}
