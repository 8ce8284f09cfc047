/*
 * Execution context that passes fold, get, plus and minusKey unchanged to a wrapped context and
 * also keeps a Throwable next to it.
 */
package unnamed;

public final class ForwardingContinuation implements ExecutionContext {
    public final ExecutionContext delegate;
    public final Throwable exception;

    public ForwardingContinuation(ExecutionContext context, Throwable cause) {
        this.delegate = context;
        this.exception = cause;
    }

    @Override
    public final Object fold(Object initial, FoldOperation operation) {
        return this.delegate.fold(initial, operation);
    }

    @Override
    public final ContextElement get(ContextKey contextKey) {
        return this.delegate.get(contextKey);
    }

    @Override
    public final ExecutionContext plus(ExecutionContext context) {
        // plus and minusKey return the delegate's result as is, so the returned context is not
        // wrapped and does not carry this exception.
        return this.delegate.plus(context);
    }

    @Override
    public final ExecutionContext minusKey(ContextKey contextKey) {
        return this.delegate.minusKey(contextKey);
    }
}
