/*
 * Runs one coroutine step as a task and resumes that step's continuation with its outcome. run
 * reads the record from getTask, installs the continuation's thread context and calls
 * computeResult. It then resumes with a cancellation, the failure held by a FailedResult, or the
 * plain result, and afterwards restores the context when needed. Subclasses supply getTask and
 * computeResult, and anything thrown inside run goes to handleFatalException.
 */
package unnamed;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.Job;

public abstract class CoroutineTask extends TaskBase {
   /**
    * Only the values 1 and 2 make run look up the job for a cancellation check; other values skip
    * it.
    */
   public int mode;

   public CoroutineTask(int mode) {
      super(false, 0L);
      this.mode = mode;
   }

   public void onCancellation(CancellationException cause) {
   }

   /**
    * Yields the exception of a FailedResult and null for any other state, null included; run reads
    * null as success.
    */
   public Throwable getExceptionalResult(Object state) {
      FailedResult failure;
      if (state instanceof FailedResult) {
         failure = (FailedResult) state;
      } else {
         failure = null;
      }

      if (failure != null) {
         return failure.exception;
      }
      return null;
   }

   public Object getSuccessfulResult(Object state) {
      return state;
   }

   public final void handleFatalException(Throwable cause) {
      FatalCoroutineException error = new FatalCoroutineException("Fatal exception in coroutines machinery for " + this + ". Please read KDoc to 'handleFatalException' method and report this incident to maintainers", cause);
      LaunchHelper.report(this.getTask().getContext(), error);
   }

   @Override
   public final void run() {
      try {
         CoroutineRecord record = (CoroutineRecord) this.getTask();
         ResumableContinuation completion = record.completion;
         Object value = record.value;
         CoroutineContext context = completion.getContext();
         Object oldValue = Coroutines.updateThreadContext(context, value);
         UndefinedType undefined = Coroutines.UNDEFINED;
         Job job = null;
         ThreadState state;
         // If the update returns UNDEFINED, no thread state is entered, and the finally block then
         // restores the context unconditionally.
         if (oldValue != undefined) {
            state = ToastUtil.enterThreadState(completion, context, oldValue);
         } else {
            state = null;
         }

         try {
            CoroutineContext currentContext = completion.getContext();
            Object result = this.computeResult();
            Throwable error = this.getExceptionalResult(result);
            // The job is fetched only after a successful computeResult, so an inactive job
            // overrides a success but never a failure.
            if (error == null && (this.mode == 1 || this.mode == 2)) {
               job = (Job) currentContext.get(ObjectPool.JOB_KEY);
            }
            if (job != null && !job.isActive()) {
               CancellationException cancel = job.getCancellationException();
               this.onCancellation(cancel);
               completion.resumeWith(new CompletedExceptionally(cancel));
            } else if (error != null) {
               completion.resumeWith(new CompletedExceptionally(error));
            } else {
               completion.resumeWith(this.getSuccessfulResult(result));
            }
         } finally {
            if (state == null || state.needsRestore()) {
               Coroutines.restoreThreadContext(context, oldValue);
            }
         }
      } catch (Throwable cause) {
         this.handleFatalException(cause);
      }
   }

   public abstract Continuation getTask();

   public abstract Object computeResult();
}
