/*
 * Click listener for the three-step start-plan screen; the action code fixed at construction
 * decides what a click does. Code 0 hands the click to the back-press dispatcher. Code 1 moves
 * forward: step 1 needs a chosen plan, step 2 needs a chosen amount, and on step 3 it shows
 * progress and launches a checkout request in the view model's scope. Any other code steps back,
 * never below step 1. Every step change is followed by updateStepView, so the screen follows
 * currentStep.
 */
package unnamed;

import android.view.View;

import androidx.lifecycle.ViewModelKt;

import com.belnorex.grow.model.Plan;
import com.belnorex.grow.model.PlanAmount;
import com.belnorex.grow.plans.ActivityStartPlan;

import java.util.UUID;

import kotlin.jvm.internal.Intrinsics;

public final class StartPlanClickListener implements View.OnClickListener {
    public final int action;
    public final ActivityStartPlan activity;

    public StartPlanClickListener(ActivityStartPlan activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.activity.getOnBackPressedDispatcher().onBackPressed();
                return;
            case 1:
                ActivityStartPlan activityStartPlan = this.activity;
                int step = activityStartPlan.currentStep;
                // Only steps 1, 2 and 3 act on the click; any other value of currentStep ignores
                // it.
                if (step != 1) {
                    if (step != 2) {
                        if (step == 3) {
                            Plan plan = activityStartPlan.selectedPlan;
                            // On step 3, a missing plan or amount returns without a message.
                            if (plan == null) {
                                return;
                            }
                            PlanAmount planAmount = activityStartPlan.selectedAmount;
                            if (planAmount == null) {
                                return;
                            }
                            CommonDialogs commonDialogs = activityStartPlan.navigator;
                            // A missing navigator throws before progress shows or any request
                            // starts.
                            if (commonDialogs == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("commonDialogs");
                                throw null;
                            }
                            CommonDialogs.showProgress(commonDialogs);
                            // Each confirm click makes a new random UUID and sends it with the
                            // plan id and amount, so two clicks send two different ids.
                            String uuid = UUID.randomUUID().toString();
                            uuid.getClass();
                            CheckoutViewModel checkoutViewModel = activityStartPlan.planRepository;
                            if (checkoutViewModel != null) {
                                LaunchHelper.launch(ViewModelKt.getViewModelScope(checkoutViewModel), null, new CheckoutPaymentContinuation(checkoutViewModel, plan.getId(), planAmount.getAmount(), uuid, null), 3);
                                return;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                throw null;
                            }
                        }
                        return;
                    }
                    PlanAmount planAmount2 = activityStartPlan.selectedAmount;
                    if (planAmount2 != null) {
                        // With an amount chosen, the screen moves to step 3 and redraws.
                        activityStartPlan.currentStep = 3;
                        activityStartPlan.updateStepView();
                        return;
                    }
                    // Without an amount, the screen stays on step 2 and a toast asks for one.
                    ToastUtil.show(activityStartPlan, "Please select an investment amount", false);
                    return;
                }
                Plan plan2 = activityStartPlan.selectedPlan;
                if (plan2 != null) {
                    activityStartPlan.currentStep = 2;
                    activityStartPlan.updateStepView();
                    return;
                }
                ToastUtil.show(activityStartPlan, "Please select a plan to continue", false);
                return;
            default:
                ActivityStartPlan activityStartPlan2 = this.activity;
                int currentStep = activityStartPlan2.currentStep;
                // Going back needs step 2 or higher; for example, step 3 becomes 2, and at step 1
                // the click does nothing.
                if (currentStep > 1) {
                    activityStartPlan2.currentStep = currentStep - 1;
                    activityStartPlan2.updateStepView();
                    return;
                }
                return;
        }
    }
}
