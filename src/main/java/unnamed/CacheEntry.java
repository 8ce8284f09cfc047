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

    public CacheEntry(Object obj, Object obj2, byte[] bArr, Parameters parameters, Mode mode, int i, String str, Policy policy) {
        this.key = obj;
        this.value = obj2;
        // The nonce is copied, so later changes to the caller's array do not reach the entry. A
        // null nonce throws here.
        this.nonce = Arrays.copyOf(bArr, bArr.length);
        this.params = parameters;
        this.mode = mode;
        this.flags = i;
        this.label = str;
        this.policy = policy;
    }
}
