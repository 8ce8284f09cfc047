/*
 * Implements one suspend lambda class whose behaviour is chosen by variant, an int fixed at
 * construction. invoke casts its first argument and has create build a fresh instance with the
 * same variant and target. It then runs that instance's invokeSuspend at once, which switches on
 * variant again. Most variants apply a UI state or event to a screen held in target: toggling
 * refresh, button and content views, filling an adapter, showing dialogs or toasts, or opening
 * another screen. Others run a blocking action with a ThreadInterrupter registered on the job,
 * register a lifecycle observer, or test an item or attribute keys and return a Boolean.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.belnorex.grow.home.ActivityURL;
import com.belnorex.grow.plans.ActivityUserPlans;
import com.belnorex.grow.transactions.ActivityTransactions;
import com.belnorex.grow.withdraw.ActivityWithdraw;
import com.belnorex.grow.withdraw.ActivityWithdrawProcessing;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

import sun.misc.Unsafe;

public final class UiStateCollector extends SuspendLambda implements Function2 {
   /**
    * Selects the branch in invoke, create and invokeSuspend. The values 0 to 9 each have their own
    * case, and any other value takes the default branch, which create builds as 10.
    */
   public final int variant;
   /**
    * The per-call input read by invokeSuspend. For most variants it is the emitted state, event,
    * scope, item or attributes, but for variants 1 and 2 it is the ActivityURL screen. It is not
    * final because create assigns it after construction.
    */
   public Object argument;
   /**
    * The receiver captured for the lambda, such as the screen to update, the action to run or the
    * reference item; create passes it unchanged to the new instance.
    */
   public final Object target;

   /**
    * Used for variants 1 and 2, where argument is the screen that shows the toast and target is
    * the save result or the exception.
    */
   public UiStateCollector(ActivityURL activity, Object target, Continuation completion, int variant) {
      super(2, completion);
      this.variant = variant;
      this.argument = activity;
      this.target = target;
   }

   /**
    * Each case casts value to the type its variant expects, so a wrong type fails with
    * ClassCastException before any work is done. The new instance from create is run straight away
    * with Unit as the resume result. Most cases discard its return value and give Unit, while
    * variant 5 and the default return the Boolean from invokeSuspend.
    */
   @Override
   public final Object invoke(Object value, Object completion) {
      Unit unit = Unit.INSTANCE;
      switch (variant) {
      case 0: {
         UiState state = (UiState) value;
         ((UiStateCollector) create((Continuation) completion, state)).invokeSuspend(unit);
         return unit;
      }
      case 1: {
         CoroutineScope scope = (CoroutineScope) value;
         ((UiStateCollector) create((Continuation) completion, scope)).invokeSuspend(unit);
         return unit;
      }
      case 2: {
         CoroutineScope scope = (CoroutineScope) value;
         ((UiStateCollector) create((Continuation) completion, scope)).invokeSuspend(unit);
         return unit;
      }
      case 3: {
         PlanEvent event = (PlanEvent) value;
         ((UiStateCollector) create((Continuation) completion, event)).invokeSuspend(unit);
         return unit;
      }
      case 4: {
         WithdrawEvent event = (WithdrawEvent) value;
         ((UiStateCollector) create((Continuation) completion, event)).invokeSuspend(unit);
         return unit;
      }
      case 5: {
         SequencedItem item = (SequencedItem) value;
         return ((UiStateCollector) create((Continuation) completion, item)).invokeSuspend(unit);
      }
      case 6: {
         CoroutineScope scope = (CoroutineScope) value;
         ((UiStateCollector) create((Continuation) completion, scope)).invokeSuspend(unit);
         return unit;
      }
      case 7: {
         Attributes attributes = (Attributes) value;
         ((UiStateCollector) create((Continuation) completion, attributes)).invokeSuspend(unit);
         return unit;
      }
      case 8: {
         CoroutineScope scope = (CoroutineScope) value;
         ((UiStateCollector) create((Continuation) completion, scope)).invokeSuspend(unit);
         return unit;
      }
      case 9: {
         CoroutineScope scope = (CoroutineScope) value;
         ((UiStateCollector) create((Continuation) completion, scope)).invokeSuspend(unit);
         throw null;
      }
      default: {
         Attributes attributes = (Attributes) value;
         return ((UiStateCollector) create((Continuation) completion, attributes)).invokeSuspend(unit);
      }
      }
   }

   /**
    * Builds the instance that invoke runs, keeping variant and target, and completion becomes the
    * new instance's continuation. This receiver is not modified, so one lambda object can be
    * invoked many times, and each call gets its own argument.
    */
   @Override
   public final Continuation create(Continuation completion, Object value) {
      Object target = this.target;
      switch (variant) {
      case 0: {
         UiStateCollector collector = new UiStateCollector((ActivityTransactions) target, completion, 0);
         collector.argument = value;
         return collector;
      }
      // Variants 1 and 2 ignore value: the new instance takes this instance's argument, the
      // screen, through the four-argument constructor.
      case 1:
         return new UiStateCollector((ActivityURL) this.argument, (SaveSuccess) target, completion, 1);
      case 2:
         return new UiStateCollector((ActivityURL) this.argument, (Exception) target, completion, 2);
      case 3: {
         UiStateCollector collector = new UiStateCollector((ActivityUserPlans) target, completion, 3);
         collector.argument = value;
         return collector;
      }
      case 4: {
         UiStateCollector collector = new UiStateCollector((ActivityWithdraw) target, completion, 4);
         collector.argument = value;
         return collector;
      }
      case 5: {
         UiStateCollector collector = new UiStateCollector((SequencedItem) target, completion, 5);
         collector.argument = value;
         return collector;
      }
      case 6: {
         UiStateCollector collector = new UiStateCollector((BlockingAction) target, completion, 6);
         collector.argument = value;
         return collector;
      }
      case 7: {
         UiStateCollector collector = new UiStateCollector((AttributesAction) target, completion, 7);
         collector.argument = value;
         return collector;
      }
      case 8: {
         UiStateCollector collector = new UiStateCollector((RegistryObserver) target, completion, 8);
         collector.argument = value;
         return collector;
      }
      case 9: {
         UiStateCollector collector = new UiStateCollector((FlowSource) target, completion, 9);
         collector.argument = value;
         return collector;
      }
      // Any variant outside 0 to 9 is rebuilt as 10 with target cast to Set, so the default branch
      // of invokeSuspend handles it.
      default: {
         UiStateCollector collector = new UiStateCollector((Set) target, completion, 10);
         collector.argument = value;
         return collector;
      }
      }
   }

   /**
    * Runs the branch for variant using target and argument, and returns Unit, or a Boolean for
    * variant 5 and the default. Each branch first passes result to ResultChecks.throwOnFailure
    * before touching the UI or running anything. Every throwable raised inside, including
    * UnmatchedBranchException and CancellationException, leaves unchanged through the catch at the
    * end.
    */
   @Override
   public final Object invokeSuspend(Object result) {
      try {
         // A shared empty list, submitted to the adapter by the EMPTY states of variants 0 and 3
         // to clear the displayed items.
         EmptyList emptyList = EmptyList.INSTANCE;
         Unit unit = Unit.INSTANCE;
         // Only the default branch reads or sets this flag.
         boolean matched = false;
         Object target = this.target;
         switch (variant) {
         case 0: {
            ActivityTransactions transactions = (ActivityTransactions) target;
            UiState state = (UiState) this.argument;
            ResultChecks.throwOnFailure(result);
            // IDLE leaves every view untouched. The other states are tested in order, and the
            // first match wins.
            if (!Intrinsics.areEqual(state, UiStates.IDLE)) {
               if (Intrinsics.areEqual(state, UiStates.LOADING)) {
                  // binding is read again before each use and checked for null, which throws
                  // UninitializedPropertyAccessException naming the property. A state handled
                  // while binding or adapter is still null therefore fails instead of updating
                  // views.
                  ActivityBinding binding = transactions.binding;
                  if (binding == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("binding");
                     throw null;
                  }
                  // LOADING shows the refresh indicator and hides both contentLayout and the
                  // action button until a later state decides what to show.
                  binding.refreshLayout.setRefreshing(true);
                  ActivityBinding binding1 = transactions.binding;
                  if (binding1 == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("binding");
                     throw null;
                  }
                  binding1.contentLayout.setVisibility(View.GONE);
                  ActivityBinding binding2 = transactions.binding;
                  if (binding2 == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("binding");
                     throw null;
                  }
                  binding2.actionButton.setVisibility(View.GONE);
               } else if (Intrinsics.areEqual(state, UiStates.HIDE_BUTTON)) {
                  // HIDE_BUTTON hides only the action button and leaves the refresh indicator and
                  // the list alone.
                  ActivityBinding binding = transactions.binding;
                  if (binding == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("binding");
                     throw null;
                  }
                  binding.actionButton.setVisibility(View.GONE);
               } else if (state instanceof Loaded) {
                  // Loaded stops refreshing, hands its items to the adapter and shows the action
                  // button only when hasMore is true. For example, a Loaded with hasMore false
                  // ends with the button gone.
                  ActivityBinding binding = transactions.binding;
                  if (binding == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("binding");
                     throw null;
                  }
                  binding.refreshLayout.setRefreshing(false);
                  ItemAdapter adapter = transactions.adapter;
                  if (adapter == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("adapter");
                     throw null;
                  }
                  Loaded loaded = (Loaded) state;
                  adapter.submitItems(loaded.items);
                  boolean hasMore = loaded.hasMore;
                  ActivityBinding binding1 = transactions.binding;
                  if (hasMore) {
                     if (binding1 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                     }
                     binding1.actionButton.setVisibility(View.VISIBLE);
                  } else {
                     if (binding1 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                     }
                     binding1.actionButton.setVisibility(View.GONE);
                  }
                  ActivityBinding binding2 = transactions.binding;
                  if (binding2 == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("binding");
                     throw null;
                  }
                  // contentLayout is hidden whenever items are shown; among these states only
                  // EMPTY makes it visible.
                  binding2.contentLayout.setVisibility(View.GONE);
               } else if (Intrinsics.areEqual(state, UiStates.EMPTY)) {
                  // EMPTY stops refreshing, hides the button, clears the adapter with the shared
                  // empty list and shows contentLayout.
                  ActivityBinding binding = transactions.binding;
                  if (binding == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("binding");
                     throw null;
                  }
                  binding.refreshLayout.setRefreshing(false);
                  ActivityBinding binding1 = transactions.binding;
                  if (binding1 == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("binding");
                     throw null;
                  }
                  binding1.actionButton.setVisibility(View.GONE);
                  ItemAdapter adapter = transactions.adapter;
                  if (adapter == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("adapter");
                     throw null;
                  }
                  adapter.submitItems(emptyList);
                  ActivityBinding binding2 = transactions.binding;
                  if (binding2 == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("binding");
                     throw null;
                  }
                  binding2.contentLayout.setVisibility(View.VISIBLE);
               } else if (state instanceof Failed) {
                  // Failed only stops refreshing here, and contentLayout keeps whatever visibility
                  // the previous state gave it.
                  ActivityBinding binding = transactions.binding;
                  if (binding == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("binding");
                     throw null;
                  }
                  binding.refreshLayout.setRefreshing(false);
                  ActivityBinding binding1 = transactions.binding;
                  if (binding1 == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("binding");
                     throw null;
                  }
                  binding1.actionButton.setVisibility(View.VISIBLE);
                  // The list is left as it was, the button becomes visible again and a short toast
                  // carries the message.
                  Toast.makeText(transactions, ((Failed) state).message, Toast.LENGTH_SHORT).show();
               } else if (Intrinsics.areEqual(state, UiStates.SHOW_INFO_DIALOG)) {
                  // SHOW_INFO_DIALOG opens an info dialog whose callback is a TransactionsAction
                  // with code 2.
                  CommonDialogs dialogs = transactions.commonDialogs;
                  if (dialogs == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("commonDialogs");
                     throw null;
                  }
                  dialogs.showInfo(new TransactionsAction(transactions, 2));
               } else {
                  // Only SHOW_CONFIRM_DIALOG is left, and any other state throws
                  // UnmatchedBranchException, so a new state type needs its own branch above.
                  if (!Intrinsics.areEqual(state, UiStates.SHOW_CONFIRM_DIALOG)) {
                     throw new UnmatchedBranchException(6);
                  }
                  CommonDialogs dialogs = transactions.commonDialogs;
                  if (dialogs == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("commonDialogs");
                     throw null;
                  }
                  dialogs.showConfirm(new TransactionsAction(transactions, 0), new TransactionsAction(transactions, 1));
               }
            }
            return unit;
         }
         // Variant 1 shows a long toast on the screen in argument, appending the saved path from
         // target to the fixed prefix.
         case 1:
            ResultChecks.throwOnFailure(result);
            Toast.makeText((ActivityURL) this.argument, "File saved to Downloads: ".concat(((SaveSuccess) target).path), Toast.LENGTH_LONG).show();
            return unit;
         // Variant 2 shows a short toast with the exception's message; a null message is
         // concatenated as the text null.
         case 2:
            ResultChecks.throwOnFailure(result);
            Toast.makeText((ActivityURL) this.argument, "Failed to save file: " + ((Exception) target).getMessage(), Toast.LENGTH_SHORT)
                  .show();
            return unit;
         case 3: {
            // Variant 3 mirrors variant 0 for the plans screen, using PlanEvent values, and fills
            // the adapter's list directly.
            ActivityUserPlans plans = (ActivityUserPlans) target;
            PlanEvent event = (PlanEvent) this.argument;
            ResultChecks.throwOnFailure(result);
            // PlanNoopEvent changes nothing. Any event that matches no branch below is also
            // ignored and returns Unit, instead of throwing as variants 0 and 4 do.
            if (!Intrinsics.areEqual(event, PlanNoopEvent.INSTANCE)) {
               if (Intrinsics.areEqual(event, PlanStates.LOADING)) {
                  ActivityBinding binding = plans.binding;
                  if (binding == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("binding");
                     throw null;
                  }
                  binding.refreshLayout.setRefreshing(true);
                  ActivityBinding binding1 = plans.binding;
                  if (binding1 == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("binding");
                     throw null;
                  }
                  binding1.contentLayout.setVisibility(View.GONE);
                  ActivityBinding binding2 = plans.binding;
                  if (binding2 == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("binding");
                     throw null;
                  }
                  binding2.actionButton.setVisibility(View.GONE);
               } else if (Intrinsics.areEqual(event, PlanStates.HIDE_BUTTON)) {
                  ActivityBinding binding = plans.binding;
                  if (binding == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("binding");
                     throw null;
                  }
                  binding.actionButton.setVisibility(View.GONE);
               } else if (event instanceof PlansLoaded) {
                  // PlansLoaded stops refreshing, replaces the adapter items, shows the button
                  // only when hasMore is true and hides contentLayout. These are the same steps as
                  // Loaded in variant 0.
                  ActivityBinding binding = plans.binding;
                  if (binding == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("binding");
                     throw null;
                  }
                  binding.refreshLayout.setRefreshing(false);
                  ItemAdapter adapter = plans.adapter;
                  if (adapter == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("adapter");
                     throw null;
                  }
                  PlansLoaded loaded = (PlansLoaded) event;
                  List items = loaded.items;
                  // The adapter's backing list is replaced in place with clear then addAll, then
                  // listeners are notified.
                  ArrayList adapterItems = adapter.items;
                  adapterItems.clear();
                  adapterItems.addAll(items);
                  adapter.notifier.notifyChanged();
                  boolean hasMore = loaded.hasMore;
                  ActivityBinding binding2 = plans.binding;
                  if (hasMore) {
                     if (binding2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                     }
                     binding2.actionButton.setVisibility(View.VISIBLE);
                  } else {
                     if (binding2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                     }
                     binding2.actionButton.setVisibility(View.GONE);
                  }
                  ActivityBinding binding3 = plans.binding;
                  if (binding3 == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("binding");
                     throw null;
                  }
                  binding3.contentLayout.setVisibility(View.GONE);
               } else if (Intrinsics.areEqual(event, PlanStates.EMPTY)) {
                  ActivityBinding binding = plans.binding;
                  if (binding == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("binding");
                     throw null;
                  }
                  binding.refreshLayout.setRefreshing(false);
                  ActivityBinding binding1 = plans.binding;
                  if (binding1 == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("binding");
                     throw null;
                  }
                  binding1.actionButton.setVisibility(View.GONE);
                  ItemAdapter adapter = plans.adapter;
                  if (adapter == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("adapter");
                     throw null;
                  }
                  // EMPTY clears the list the same way using the shared empty list, so listeners
                  // are notified even though nothing is added.
                  ArrayList adapterItems = adapter.items;
                  adapterItems.clear();
                  adapterItems.addAll(emptyList);
                  adapter.notifier.notifyChanged();
                  ActivityBinding binding2 = plans.binding;
                  if (binding2 == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("binding");
                     throw null;
                  }
                  binding2.contentLayout.setVisibility(View.VISIBLE);
               } else if (event instanceof PlanErrorEvent) {
                  // PlanErrorEvent stops refreshing, shows the button and toasts its message while
                  // keeping the current items.
                  ActivityBinding binding = plans.binding;
                  if (binding == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("binding");
                     throw null;
                  }
                  binding.refreshLayout.setRefreshing(false);
                  ActivityBinding binding1 = plans.binding;
                  if (binding1 == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("binding");
                     throw null;
                  }
                  binding1.actionButton.setVisibility(View.VISIBLE);
                  Toast.makeText(plans, ((PlanErrorEvent) event).message, Toast.LENGTH_SHORT).show();
               } else if (Intrinsics.areEqual(event, PlanRestrictedEvent.INSTANCE)) {
                  // PlanRestrictedEvent opens an info dialog and PlanRetryEvent below opens a
                  // confirm dialog, each with PlansAction callbacks carrying codes 0, 1 and 2.
                  CommonDialogs dialogs = plans.commonDialogs;
                  if (dialogs == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("commonDialogs");
                     throw null;
                  }
                  dialogs.showInfo(new PlansAction(plans, 0));
               } else if (Intrinsics.areEqual(event, PlanRetryEvent.INSTANCE)) {
                  CommonDialogs dialogs = plans.commonDialogs;
                  if (dialogs == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("commonDialogs");
                     throw null;
                  }
                  dialogs.showConfirm(new PlansAction(plans, 1), new PlansAction(plans, 2));
               }
            }
            return unit;
         }
         case 4: {
            // Variant 4 drives the withdraw screen. Every event except ShowProgressEvent first
            // dismisses the current dialog. Every event except NavigateEvent sets the processing
            // flag, which is true only while progress is shown.
            ActivityWithdraw withdraw = (ActivityWithdraw) target;
            WithdrawEvent event = (WithdrawEvent) this.argument;
            ResultChecks.throwOnFailure(result);
            if (Intrinsics.areEqual(event, DismissDialogEvent.INSTANCE)) {
               CommonDialogs dialogs = withdraw.commonDialogs;
               if (dialogs == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("commonDialogs");
                  throw null;
               }
               dialogs.dismiss();
               withdraw.setProcessing(false);
            } else if (Intrinsics.areEqual(event, ShowProgressEvent.INSTANCE)) {
               withdraw.setProcessing(true);
               CommonDialogs dialogs = withdraw.commonDialogs;
               if (dialogs == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("commonDialogs");
                  throw null;
               }
               CommonDialogs.showLoading(dialogs);
            } else if (Intrinsics.areEqual(event, NavigateEvent.INSTANCE)) {
               // NavigateEvent dismisses the dialog, starts ActivityWithdrawProcessing and
               // finishes this screen without resetting the processing flag.
               CommonDialogs dialogs = withdraw.commonDialogs;
               if (dialogs == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("commonDialogs");
                  throw null;
               }
               dialogs.dismiss();
               withdraw.startActivity(new Intent(withdraw, ActivityWithdrawProcessing.class));
               withdraw.finish();
            } else if (event instanceof ErrorEvent) {
               CommonDialogs dialogs = withdraw.commonDialogs;
               if (dialogs == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("commonDialogs");
                  throw null;
               }
               dialogs.dismiss();
               withdraw.setProcessing(false);
               ToastUtil.show(withdraw, ((ErrorEvent) event).message, false);
            } else if (event instanceof InfoDialogEvent) {
               // InfoDialogEvent and ConfirmDialogEvent replace the dismissed dialog with a new
               // one, passing FinishActivityCallback codes 0, 1 and 2 to showInfo and showConfirm.
               CommonDialogs dialogs = withdraw.commonDialogs;
               if (dialogs == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("commonDialogs");
                  throw null;
               }
               dialogs.dismiss();
               withdraw.setProcessing(false);
               CommonDialogs dialogs1 = withdraw.commonDialogs;
               if (dialogs1 == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("commonDialogs");
                  throw null;
               }
               dialogs1.showInfo(new FinishActivityCallback(withdraw, 0));
            } else {
               // Any other event throws UnmatchedBranchException, as in variant 0.
               if (!(event instanceof ConfirmDialogEvent)) {
                  throw new UnmatchedBranchException(6);
               }
               CommonDialogs dialogs = withdraw.commonDialogs;
               if (dialogs == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("commonDialogs");
                  throw null;
               }
               dialogs.dismiss();
               withdraw.setProcessing(false);
               CommonDialogs dialogs1 = withdraw.commonDialogs;
               if (dialogs1 == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("commonDialogs");
                  throw null;
               }
               dialogs1.showConfirm(new FinishActivityCallback(withdraw, 1), new FinishActivityCallback(withdraw, 2));
            }
            return unit;
         }
         case 5: {
            ResultChecks.throwOnFailure(result);
            // Variant 5 returns true only when argument is a TerminalItem whose sequence is at
            // most the target's. With target at 5, a TerminalItem at 5 gives true, one at 6 gives
            // false, and any non-terminal item gives false.
            SequencedItem item = (SequencedItem) this.argument;
            return item instanceof TerminalItem && item.sequence <= ((SequencedItem) target).sequence;
         }
         case 6: {
            ResultChecks.throwOnFailure(result);
            // Variant 6 runs the blocking action from target inside the coroutine whose scope is
            // argument, with a ThreadInterrupter tied to that scope's job.
            CoroutineContext context = ((CoroutineScope) this.argument).getCoroutineContext();
            BlockingAction action = (BlockingAction) target;
            try {
               // Lets the InterruptedException handler below compile.
               if (false) {
                  throw (InterruptedException) null;
               }
               ThreadInterrupter interrupter = new ThreadInterrupter();
               // A job is required: a context without one fails with IllegalStateException before
               // the action runs.
               Job job = (Job) context.get(ObjectPool.JOB_KEY);
               if (job == null) {
                  throw new IllegalStateException(("Current context doesn't contain Job in it: " + context)
                        .toString());
               }
               // The interrupter is registered as a completion handler on the job with true as the
               // second argument, and the returned handle is kept in cancelHandle.
               interrupter.cancelHandle = Coroutines.invokeOnCompletion(job, true, interrupter);
               Unsafe unsafe;
               long offset;
               int state;
               // Reads the interrupter's state with a volatile read at STATE_OFFSET. On 0, the
               // loop ends once compareAndSwapInt from 0 to 0 succeeds, and it re-reads if another
               // thread changed the value in between. On 2 or 3 it stops without writing, and any
               // other value goes to invalidState.
               do {
                  unsafe = UnsafeHolder.UNSAFE;
                  offset = ThreadInterrupter.STATE_OFFSET;
                  state = unsafe.getIntVolatile(interrupter, offset);
                  if (state != 0) {
                     if (state != 2 && state != 3) {
                        ThreadInterrupter.invalidState(state);
                        throw null;
                     }
                     break;
                  }
               } while (!unsafe.compareAndSwapInt(interrupter, offset, state, 0));
               // clearInterrupt runs in finally, so it happens whether action.invoke returns or
               // throws.
               try {
                  action.invoke();
               } finally {
                  interrupter.clearInterrupt();
               }
               return unit;
            } catch (InterruptedException e) {
               throw new CancellationException("Blocking call was interrupted due to parent cancellation")
                     .initCause(e);
            }
         }
         case 7: {
            // Variant 7 passes the Attributes in argument to the AttributesAction in target and
            // returns Unit.
            ResultChecks.throwOnFailure(result);
            Attributes attributes = (Attributes) this.argument;
            ((AttributesAction) target).apply(attributes);
            return unit;
         }
         case 8: {
            ResultChecks.throwOnFailure(result);
            // Variant 8 adds the observer to its registry when the registry's current state
            // compares at or above INITIALIZED. Otherwise it cancels the scope's job, if there is
            // one, with a null cause, and the observer is not added.
            CoroutineScope scope = (CoroutineScope) this.argument;
            RegistryObserver observer = (RegistryObserver) target;
            ObserverRegistry registry = observer.lifecycle;
            if (registry.currentState.compareTo(LifecycleState.INITIALIZED) >= 0) {
               registry.addObserver(observer);
            } else {
               Job job = (Job) scope.getCoroutineContext().get(ObjectPool.JOB_KEY);
               if (job != null) {
                  job.cancel(null);
               }
            }
            return unit;
         }
         case 9: {
            ResultChecks.throwOnFailure(result);
            CoroutineScope scope = (CoroutineScope) this.argument;
            throw null;
         }
         default: {
            ResultChecks.throwOnFailure(result);
            // The default branch collects the name of every key in the attributes' value map into
            // names, then tests the required set from target.
            Iterable keys = ((Attributes) this.argument).getValues().keySet();
            // Pre-sizes the list from the key collection, passing 10 as the default to
            // collectionSizeOrDefault.
            ArrayList names = new ArrayList<>(CollectionsHelper.collectionSizeOrDefault(keys, 10));
            for (Key key : (Iterable<Key>) keys) {
               names.add(key.name);
            }
            Set required = (Set) target;
            // KeySelection.ALL is compared by identity and yields true whatever names are present.
            if (required != KeySelection.ALL) {
               if (!required.isEmpty()) {
                  Iterator iterator = required.iterator();
                  // Walks required until a name is missing from names, then sets matched to true;
                  // if every name is present, the iterator runs out and false is returned. With
                  // names {a, b}, required {a} gives false and required {a, c} gives true, and an
                  // empty required set also gives false.
                  do {
                     if (!iterator.hasNext()) {
                        return matched;
                     }
                  } while (names.contains((String) iterator.next()));
                  matched = true;
               }
            } else {
               matched = true;
            }
            return matched;
         }
         }
      } catch (Throwable thrown) {
         // Every throwable from the branches, checked or not, is rethrown as is through
         // sneakyThrow, so invokeSuspend declares none.
         throw sneakyThrow(thrown);
      }
   }

   /**
    * The three-argument form used by create for variants other than 1 and 2; argument stays null
    * until create assigns the emitted value.
    */
   public UiStateCollector(Object target, Continuation completion, int variant) {
      super(2, completion);
      this.variant = variant;
      this.target = target;
   }

   // Rethrows any throwable without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is unchecked after erasure, so the original throwable is thrown unchanged.
      // The RuntimeException return type only lets callers write throw sneakyThrow(...).
      throw (T) thrown;
   }
}
