// STAND-IN for kotlinx.coroutines' DispatchedContinuation, the record that a dispatched task
// runs: the continuation to resume and its thread-context value. In Java, since its `completion`
// field hides the one of the Continuation it extends, which Kotlin cannot declare.
package unnamed;

public abstract class CoroutineRecord extends Continuation {
    public ResumableContinuation completion;
    public Object value;

    public CoroutineRecord(ResumableContinuation completion, Object value) {
        super(null);
        this.completion = completion;
        this.value = value;
    }
}
