/*
 * FlowWrapper that delegates to an upstream wrapper. collect wraps the given suspend function in a
 * SuspendCollector before passing it upstream, and getFlow returns the upstream flow unchanged.
 */
package unnamed;

import kotlinx.coroutines.flow.Flow;

public final class ForwardingCollector implements FlowWrapper {
    public final FlowWrapper upstream;

    public ForwardingCollector(FlowWrapper flowWrapper) {
        this.upstream = flowWrapper;
    }

    @Override // unnamed.FlowWrapper
    public final Object collect(SuspendFunction2 suspendFunction2, Continuation continuation) {
        SuspendCollector suspendCollector = new SuspendCollector(suspendFunction2, null, 0);
        return this.upstream.collect(suspendCollector, continuation);
    }

    @Override // unnamed.FlowWrapper
    public final Flow getFlow() {
        return this.upstream.getFlow();
    }
}
