/*
 * Proxy selector that sends every connection direct. select returns a one-item list holding
 * Proxy.NO_PROXY for any non-null URI, and connection failures are ignored.
 */
package unnamed;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

public final class NoProxySelector extends ProxySelector {
    public static final NoProxySelector INSTANCE = new NoProxySelector();

    @Override
    public final void connectFailed(URI uri, SocketAddress socketAddress, IOException iOException) {
    }

    @Override
    public final List select(URI uri) {
        if (uri != null) {
            return ListHelper.listOf(Proxy.NO_PROXY);
        }
        Preconditions.checkNotNull("uri must not be null");
        return null;
    }
}
