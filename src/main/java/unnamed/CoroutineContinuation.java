/*
 * Continuation that, when resumed, calls the repository's startPlan again with itself, returning
 * the suspend marker as is and wrapping any other result in a ResultBox.
 */
package unnamed;

public final class CoroutineContinuation extends Continuation {
    public Object result;
    public int label;
    public final ProfitPlanRepository repository;

    public CoroutineContinuation(ProfitPlanRepository profitPlanRepository, Continuation continuation) {
        super(continuation);
        this.repository = profitPlanRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of label before handing this continuation back; for example, label 1
        // becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        Object startPlan = this.repository.startPlan(null, 0, 0, null, this);
        return startPlan == CoroutineSignals.COROUTINE_SUSPENDED ? startPlan : new ResultBox(startPlan);
    }
}
