/*
 * Runs a three-step checkout screen where the user chooses a plan, then an amount, then reviews
 * and pays. onCreate finds every required view and builds a binding from them. It then attaches
 * the toolbar and button listeners, fills up to three plan cards from the stored plan list and
 * binds the first plan. bindPlan marks the chosen plan card, fills up to four amount cards and
 * picks a default amount through selectAmount. highlightCard and resetCard give cards their
 * selected and unselected looks. updateStepView redraws everything that depends on currentStep, so
 * a change to that field only shows once it runs.
 */
package com.belnorex.grow.plans;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.LifecycleOwnerKt;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.belnorex.grow.R;
import com.belnorex.grow.model.Plan;
import com.belnorex.grow.model.PlanAmount;
import com.belnorex.grow.retrofit.RetrofitService;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

import unnamed.ActivityStartPlanBinding;
import unnamed.AmountClickListener;
import unnamed.AppDatabaseProvider;
import unnamed.BaseActivity;
import unnamed.CheckoutViewModel;
import unnamed.ClickHandler;
import unnamed.CollectionUtil;
import unnamed.CommonDialogs;
import unnamed.DialogUtil;
import unnamed.LaunchHelper;
import unnamed.ListUtil;
import unnamed.Logger;
import unnamed.PageLoadCoroutine;
import unnamed.PaymentApi;
import unnamed.PlanCardRefs;
import unnamed.StartPlanClickListener;
import unnamed.StepChangeObserver;
import unnamed.StringHelper;
import unnamed.ViewFinder;

public final class ActivityStartPlan extends BaseActivity {
    /**
     * The 1-based step that updateStepView draws. It handles 1, 2 and 3; any other value hides all
     * three step panels and leaves the title and buttons as they were.
     */
    public int currentStep = 1;
    /**
     * Set by bindPlan and read by updateStepView for the step 3 review. It stays null when no plan
     * was ever bound, for example when the stored plan list is empty.
     */
    public Plan selectedPlan;
    /**
     * Set by selectAmount. Its amount, profit and total return feed the step 3 review, which shows
     * 0 for each of them while this is null.
     */
    public PlanAmount selectedAmount;

    /**
     * Assigned in onCreate only after every view lookup succeeds. Until then, each null check
     * before a binding read throws an uninitialized-property exception naming "binding".
     */
    public ActivityStartPlanBinding binding;
    /**
     * Created in onCreate from a PaymentApi, which wraps the service returned by
     * LaunchHelper.createService. Read through getViewModel.
     */
    public CheckoutViewModel planRepository;
    /**
     * Built in onCreate with this activity and read through getCommonDialogs.
     */
    public CommonDialogs navigator;

    /**
     * planRepository under the name the Kotlin code reads (viewModel).
     */
    public final CheckoutViewModel getViewModel() {
        // Reads the field directly and throws, rather than returning null, when onCreate stopped
        // before assigning it.
        CheckoutViewModel viewModel = this.planRepository;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        return viewModel;
    }

    /**
     * navigator under the name the Kotlin code reads (commonDialogs).
     */
    public final CommonDialogs getCommonDialogs() {
        // Throws the same way as getViewModel when onCreate never reached the assignment.
        CommonDialogs commonDialogs = this.navigator;
        if (commonDialogs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("commonDialogs");
            throw null;
        }
        return commonDialogs;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent. The root is only attached to the window by setContentView,
        // after every lookup below has succeeded.
        View root = getLayoutInflater().inflate(R.layout.activity_start_plan, null, false);
        // missingId is moved to the next id before each lookup. When a break happens, it still
        // holds the id of the view that was not found, and the log line after the block turns that
        // id into a resource name.
        int missingId = R.id.btnPrevious;
        // Look up every view of the layout; the first missing one ends the lookup
        lookup:
        {
            MaterialButton btnPrevious = (MaterialButton) ViewFinder.findChildViewById(root, R.id.btnPrevious);
            if (btnPrevious == null) break lookup;
            missingId = R.id.btnPrimary;
            MaterialButton btnPrimary = (MaterialButton) ViewFinder.findChildViewById(root, R.id.btnPrimary);
            if (btnPrimary == null) break lookup;
            missingId = R.id.cardAmount1;
            MaterialCardView cardAmount1 = (MaterialCardView) ViewFinder.findChildViewById(root, R.id.cardAmount1);
            if (cardAmount1 == null) break lookup;
            missingId = R.id.cardAmount2;
            MaterialCardView cardAmount2 = (MaterialCardView) ViewFinder.findChildViewById(root, R.id.cardAmount2);
            if (cardAmount2 == null) break lookup;
            missingId = R.id.cardAmount3;
            MaterialCardView cardAmount3 = (MaterialCardView) ViewFinder.findChildViewById(root, R.id.cardAmount3);
            if (cardAmount3 == null) break lookup;
            missingId = R.id.cardAmount4;
            MaterialCardView cardAmount4 = (MaterialCardView) ViewFinder.findChildViewById(root, R.id.cardAmount4);
            if (cardAmount4 == null) break lookup;
            missingId = R.id.cardBottomAction;
            // Some views, like this one, are only checked for presence and are not handed to the
            // binding. A layout without them still stops the screen here.
            if ((MaterialCardView) ViewFinder.findChildViewById(root, R.id.cardBottomAction) == null) break lookup;
            missingId = R.id.cardPlan15;
            MaterialCardView cardPlan15 = (MaterialCardView) ViewFinder.findChildViewById(root, R.id.cardPlan15);
            if (cardPlan15 == null) break lookup;
            missingId = R.id.cardPlan30;
            MaterialCardView cardPlan30 = (MaterialCardView) ViewFinder.findChildViewById(root, R.id.cardPlan30);
            if (cardPlan30 == null) break lookup;
            missingId = R.id.cardPlan7;
            MaterialCardView cardPlan7 = (MaterialCardView) ViewFinder.findChildViewById(root, R.id.cardPlan7);
            if (cardPlan7 == null) break lookup;
            missingId = R.id.cardPlisio;
            if ((MaterialCardView) ViewFinder.findChildViewById(root, R.id.cardPlisio) == null) break lookup;
            missingId = R.id.gridAmounts;
            if ((GridLayout) ViewFinder.findChildViewById(root, R.id.gridAmounts) == null) break lookup;
            missingId = R.id.layoutProgress;
            if ((LinearLayout) ViewFinder.findChildViewById(root, R.id.layoutProgress) == null) break lookup;
            missingId = R.id.progressSteps;
            ProgressBar progressSteps = (ProgressBar) ViewFinder.findChildViewById(root, R.id.progressSteps);
            if (progressSteps == null) break lookup;
            missingId = R.id.stepAmount;
            NestedScrollView stepAmount = (NestedScrollView) ViewFinder.findChildViewById(root, R.id.stepAmount);
            if (stepAmount == null) break lookup;
            missingId = R.id.stepHost;
            if ((FrameLayout) ViewFinder.findChildViewById(root, R.id.stepHost) == null) break lookup;
            missingId = R.id.stepPayment;
            NestedScrollView stepPayment = (NestedScrollView) ViewFinder.findChildViewById(root, R.id.stepPayment);
            if (stepPayment == null) break lookup;
            missingId = R.id.stepPlan;
            NestedScrollView stepPlan = (NestedScrollView) ViewFinder.findChildViewById(root, R.id.stepPlan);
            if (stepPlan == null) break lookup;
            missingId = R.id.toolbar;
            MaterialToolbar toolbar = (MaterialToolbar) ViewFinder.findChildViewById(root, R.id.toolbar);
            if (toolbar == null) break lookup;
            missingId = R.id.tvAmount1;
            TextView tvAmount1 = (TextView) ViewFinder.findChildViewById(root, R.id.tvAmount1);
            if (tvAmount1 == null) break lookup;
            missingId = R.id.tvAmount2;
            TextView tvAmount2 = (TextView) ViewFinder.findChildViewById(root, R.id.tvAmount2);
            if (tvAmount2 == null) break lookup;
            missingId = R.id.tvAmount2Recommended;
            if ((TextView) ViewFinder.findChildViewById(root, R.id.tvAmount2Recommended) == null) break lookup;
            missingId = R.id.tvAmount3;
            TextView tvAmount3 = (TextView) ViewFinder.findChildViewById(root, R.id.tvAmount3);
            if (tvAmount3 == null) break lookup;
            missingId = R.id.tvAmount4;
            TextView tvAmount4 = (TextView) ViewFinder.findChildViewById(root, R.id.tvAmount4);
            if (tvAmount4 == null) break lookup;
            missingId = R.id.tvAmountStepProfit;
            TextView tvAmountStepProfit = (TextView) ViewFinder.findChildViewById(root, R.id.tvAmountStepProfit);
            if (tvAmountStepProfit == null) break lookup;
            missingId = R.id.tvAmountStepTotal;
            TextView tvAmountStepTotal = (TextView) ViewFinder.findChildViewById(root, R.id.tvAmountStepTotal);
            if (tvAmountStepTotal == null) break lookup;
            missingId = R.id.tvPlan15Desc;
            TextView tvPlan15Desc = (TextView) ViewFinder.findChildViewById(root, R.id.tvPlan15Desc);
            if (tvPlan15Desc == null) break lookup;
            missingId = R.id.tvPlan15Profit;
            TextView tvPlan15Profit = (TextView) ViewFinder.findChildViewById(root, R.id.tvPlan15Profit);
            if (tvPlan15Profit == null) break lookup;
            missingId = R.id.tvPlan15Selected;
            TextView tvPlan15Selected = (TextView) ViewFinder.findChildViewById(root, R.id.tvPlan15Selected);
            if (tvPlan15Selected == null) break lookup;
            missingId = R.id.tvPlan15Title;
            TextView tvPlan15Title = (TextView) ViewFinder.findChildViewById(root, R.id.tvPlan15Title);
            if (tvPlan15Title == null) break lookup;
            missingId = R.id.tvPlan30Desc;
            TextView tvPlan30Desc = (TextView) ViewFinder.findChildViewById(root, R.id.tvPlan30Desc);
            if (tvPlan30Desc == null) break lookup;
            missingId = R.id.tvPlan30Profit;
            TextView tvPlan30Profit = (TextView) ViewFinder.findChildViewById(root, R.id.tvPlan30Profit);
            if (tvPlan30Profit == null) break lookup;
            missingId = R.id.tvPlan30Selected;
            TextView tvPlan30Selected = (TextView) ViewFinder.findChildViewById(root, R.id.tvPlan30Selected);
            if (tvPlan30Selected == null) break lookup;
            missingId = R.id.tvPlan30Title;
            TextView tvPlan30Title = (TextView) ViewFinder.findChildViewById(root, R.id.tvPlan30Title);
            if (tvPlan30Title == null) break lookup;
            missingId = R.id.tvPlan7Desc;
            TextView tvPlan7Desc = (TextView) ViewFinder.findChildViewById(root, R.id.tvPlan7Desc);
            if (tvPlan7Desc == null) break lookup;
            missingId = R.id.tvPlan7Profit;
            TextView tvPlan7Profit = (TextView) ViewFinder.findChildViewById(root, R.id.tvPlan7Profit);
            if (tvPlan7Profit == null) break lookup;
            missingId = R.id.tvPlan7Selected;
            TextView tvPlan7Selected = (TextView) ViewFinder.findChildViewById(root, R.id.tvPlan7Selected);
            if (tvPlan7Selected == null) break lookup;
            missingId = R.id.tvPlan7Title;
            TextView tvPlan7Title = (TextView) ViewFinder.findChildViewById(root, R.id.tvPlan7Title);
            if (tvPlan7Title == null) break lookup;
            missingId = R.id.tvReviewAmount;
            TextView tvReviewAmount = (TextView) ViewFinder.findChildViewById(root, R.id.tvReviewAmount);
            if (tvReviewAmount == null) break lookup;
            missingId = R.id.tvReviewPlan;
            TextView tvReviewPlan = (TextView) ViewFinder.findChildViewById(root, R.id.tvReviewPlan);
            if (tvReviewPlan == null) break lookup;
            missingId = R.id.tvReviewProfit;
            TextView tvReviewProfit = (TextView) ViewFinder.findChildViewById(root, R.id.tvReviewProfit);
            if (tvReviewProfit == null) break lookup;
            missingId = R.id.tvReviewTotal;
            TextView tvReviewTotal = (TextView) ViewFinder.findChildViewById(root, R.id.tvReviewTotal);
            if (tvReviewTotal == null) break lookup;
            missingId = R.id.tvSelectedPlanProfit;
            TextView tvSelectedPlanProfit = (TextView) ViewFinder.findChildViewById(root, R.id.tvSelectedPlanProfit);
            if (tvSelectedPlanProfit == null) break lookup;
            missingId = R.id.tvSelectedPlanSummary;
            TextView tvSelectedPlanSummary = (TextView) ViewFinder.findChildViewById(root, R.id.tvSelectedPlanSummary);
            if (tvSelectedPlanSummary == null) break lookup;
            missingId = R.id.tvStepCount;
            TextView tvStepCount = (TextView) ViewFinder.findChildViewById(root, R.id.tvStepCount);
            if (tvStepCount == null) break lookup;
            missingId = R.id.tvStepTitle;
            TextView tvStepTitle = (TextView) ViewFinder.findChildViewById(root, R.id.tvStepTitle);
            if (tvStepTitle == null) break lookup;
            // The root is cast to ConstraintLayout, so a layout whose top element has another type
            // fails here with a ClassCastException.
            ConstraintLayout layout = (ConstraintLayout) root;
            // The arguments follow the binding constructor's parameter order. Swapping two views
            // of the same type, such as two TextViews, would still compile but would wire the
            // wrong widgets.
            this.binding = new ActivityStartPlanBinding(layout, btnPrevious, btnPrimary, cardAmount1,
                    cardAmount2, cardAmount3, cardAmount4, cardPlan15, cardPlan30,
                    cardPlan7, progressSteps, stepAmount, stepPayment, stepPlan,
                    toolbar, tvAmount1, tvAmount2, tvAmount3, tvAmount4,
                    tvAmountStepProfit, tvAmountStepTotal, tvPlan15Desc, tvPlan15Profit, tvPlan15Selected,
                    tvPlan15Title, tvPlan30Desc, tvPlan30Profit, tvPlan30Selected, tvPlan30Title,
                    tvPlan7Desc, tvPlan7Profit, tvPlan7Selected, tvPlan7Title, tvReviewAmount,
                    tvReviewPlan, tvReviewProfit, tvReviewTotal, tvSelectedPlanProfit, tvSelectedPlanSummary,
                    tvStepCount, tvStepTitle);
            setContentView(layout);
            // navigator and planRepository are assigned before the step observer, the click
            // listeners and the page-load coroutine are set up. So getCommonDialogs and
            // getViewModel no longer throw once any of those can run.
            this.navigator = new CommonDialogs(this);
            RetrofitService service = LaunchHelper.createService();
            PaymentApi paymentApi = new PaymentApi(service);
            this.planRepository = new CheckoutViewModel(paymentApi);
            // The step-state observer is registered with this activity as its lifecycle owner,
            // which ties its delivery to this screen's lifecycle.
            getStepState().observe(this, new StepChangeObserver(this, 2));
            ActivityStartPlanBinding navBinding = this.binding;
            if (navBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            // The toolbar, the primary button and the previous button use one listener class. The
            // three are told apart only by the integer passed along with this activity.
            navBinding.toolbar.setNavigationOnClickListener(new StartPlanClickListener(this, 0));
            ActivityStartPlanBinding primaryBinding = this.binding;
            if (primaryBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            primaryBinding.btnPrimary.setOnClickListener(new StartPlanClickListener(this, 1));
            ActivityStartPlanBinding previousBinding = this.binding;
            if (previousBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            previousBinding.btnPrevious.setOnClickListener(new StartPlanClickListener(this, 2));
            // The plan list is read synchronously from the local database on the thread running
            // onCreate. bindPlan reads it again rather than reusing this copy.
            List plans = AppDatabaseProvider.getInstance().getPlanDao().getPlans();
            ActivityStartPlanBinding planCardBinding = this.binding;
            if (planCardBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            // Each PlanCardRefs groups a card with its tick view and its profit view. The list
            // order 7, 15, 30 decides which card gets the plan at index 0, 1 and 2, and titleViews
            // and descViews below must keep that same order.
            Iterable<PlanCardRefs> iterable = CollectionUtil.listOf(new PlanCardRefs[]{new PlanCardRefs(planCardBinding.cardPlan7, planCardBinding.tvPlan7Selected, planCardBinding.tvPlan7Profit), new PlanCardRefs(planCardBinding.cardPlan15, planCardBinding.tvPlan15Selected, planCardBinding.tvPlan15Profit), new PlanCardRefs(planCardBinding.cardPlan30, planCardBinding.tvPlan30Selected, planCardBinding.tvPlan30Profit)});
            ActivityStartPlanBinding titleBinding = this.binding;
            if (titleBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            List titleViews = CollectionUtil.listOf(new TextView[]{titleBinding.tvPlan7Title, titleBinding.tvPlan15Title, titleBinding.tvPlan30Title});
            ActivityStartPlanBinding descBinding = this.binding;
            if (descBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            List descViews = CollectionUtil.listOf(new TextView[]{descBinding.tvPlan7Desc, descBinding.tvPlan15Desc, descBinding.tvPlan30Desc});
            // i indexes plans, titleViews and descViews in step with the card being visited.
            int i = 0;
            for (PlanCardRefs planCardRefs : iterable) {
                int nextIndex = i + 1;
                if (i < 0) {
                    CollectionUtil.throwIndexOverflow();
                }
                MaterialCardView card = (MaterialCardView) planCardRefs.first;
                TextView selectedView = (TextView) planCardRefs.second;
                TextView profitView = (TextView) planCardRefs.third;
                // Plans are placed by list position, not by duration. Plans past the third are
                // never shown, and a card with no plan at its position is hidden.
                Plan plan = (Plan) (i >= 0 && i < plans.size() ? plans.get(i) : null);
                if (plan != null) {
                    // The card is made visible again explicitly, since the layout or an earlier
                    // state may have hidden it.
                    card.setVisibility(View.VISIBLE);
                    ((TextView) titleViews.get(i)).setText(plan.getDuration() + " Days");
                    ((TextView) descViews.get(i)).setText(plan.getName());
                    // For example, a reward percentage of 12 gives "+12%".
                    profitView.setText("+" + plan.getRewardPercentage() + "%");
                    // Each card's listener is built with the plan shown on that card, so a tap
                    // hands on that specific plan.
                    card.setOnClickListener(new ClickHandler(0, this, plan));
                } else {
                    // GONE takes the card out of the layout, so the cards that remain close up
                    // instead of leaving a gap.
                    card.setVisibility(View.GONE);
                }
                i = nextIndex;
            }
            // The first plan is bound up front, so the amount step has cards and a default amount
            // before the user taps anything. With no plans, selectedPlan stays null and the amount
            // cards keep their layout state.
            if (!plans.isEmpty()) {
                bindPlan((Plan) ListUtil.first(plans));
            }
            // Draws step 1, since currentStep starts at 1.
            updateStepView();
            // The page-load coroutine runs in the activity's lifecycle scope, which is cancelled
            // when the activity is destroyed.
            LaunchHelper.launch(LifecycleOwnerKt.getLifecycleScope(this), null, new PageLoadCoroutine(this, null, 2), 3);
            return;
        }
        // Reached only through a break from the lookup block. In that case no content view,
        // binding, listeners or view model are set up.
        Logger.error("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    /**
     * Makes plan the selected plan. It resets all three plan cards, highlights the card for plan's
     * position in the stored list, writes the summary texts and rebuilds the amount cards, then
     * finishes with a default selectAmount. plan must not be null, because its getters are called
     * directly.
     */
    public final void bindPlan(Plan plan) {
        this.selectedPlan = plan;
        ActivityStartPlanBinding plan7Views = this.binding;
        if (plan7Views == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // All three cards are reset first, so at most one stays highlighted after the position
        // switch below.
        resetCard(plan7Views.cardPlan7, plan7Views.tvPlan7Selected);
        ActivityStartPlanBinding plan15Views = this.binding;
        if (plan15Views == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        resetCard(plan15Views.cardPlan15, plan15Views.tvPlan15Selected);
        ActivityStartPlanBinding plan30Views = this.binding;
        if (plan30Views == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        resetCard(plan30Views.cardPlan30, plan30Views.tvPlan30Selected);
        // Finds plan's index by comparing ids in a fresh read of the stored list; position becomes
        // -1 when no id matches. For example, ids [4, 9, 11] with a plan id of 11 give position 2.
        // That highlights the third card, because onCreate put list index 2 on that card.
        Iterator it = AppDatabaseProvider.getInstance().getPlanDao().getPlans().iterator();
        int position = 0;
        while (true) {
            if (!it.hasNext()) {
                position = -1;
                break;
            } else if (((Plan) it.next()).getId() == plan.getId()) {
                break;
            } else {
                position++;
            }
        }
        // Positions 0, 1 and 2 map to the first, second and third card. -1, or 3 and above,
        // highlights nothing, which matches onCreate never showing those plans on a card.
        if (position != 0) {
            if (position != 1) {
                if (position == 2) {
                    ActivityStartPlanBinding selected30Views = this.binding;
                    if (selected30Views == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    highlightCard(selected30Views.cardPlan30, selected30Views.tvPlan30Selected);
                }
            } else {
                ActivityStartPlanBinding selected15Views = this.binding;
                if (selected15Views == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                highlightCard(selected15Views.cardPlan15, selected15Views.tvPlan15Selected);
            }
        } else {
            ActivityStartPlanBinding selected7Views = this.binding;
            if (selected7Views == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            highlightCard(selected7Views.cardPlan7, selected7Views.tvPlan7Selected);
        }
        ActivityStartPlanBinding summaryViews = this.binding;
        if (summaryViews == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // For example, a duration of 30 shows "30 Days".
        summaryViews.tvSelectedPlanSummary.setText(plan.getDuration() + " Days");
        ActivityStartPlanBinding profitViews = this.binding;
        if (profitViews == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // For example, a reward percentage of 12 shows "+12% profit".
        profitViews.tvSelectedPlanProfit.setText("+" + plan.getRewardPercentage() + "% profit");
        List<PlanAmount> amounts = plan.getAmounts();
        ActivityStartPlanBinding amountCardViews = this.binding;
        if (amountCardViews == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        List amountCards = CollectionUtil.listOf(new MaterialCardView[]{amountCardViews.cardAmount1, amountCardViews.cardAmount2, amountCardViews.cardAmount3, amountCardViews.cardAmount4});
        ActivityStartPlanBinding amountLabelViews = this.binding;
        if (amountLabelViews == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        List amountLabels = CollectionUtil.listOf(new TextView[]{amountLabelViews.tvAmount1, amountLabelViews.tvAmount2, amountLabelViews.tvAmount3, amountLabelViews.tvAmount4});
        // Slot k shows amounts[k]. Slots past the end of amounts are hidden, and amounts past the
        // fourth are never shown.
        int slot = 0;
        while (slot < 4) {
            // For 5000 cents, 5000 % 100 == 0 holds and StringHelper.concat receives 50 and "$".
            // For 1250 the check fails and the format gives "$12.50". Locale.US keeps a dot as the
            // decimal separator whatever the device locale is.
            if (slot < amounts.size()) {
                ((MaterialCardView) amountCards.get(slot)).setVisibility(View.VISIBLE);
                // Amounts are in cents; whole dollars are shown without decimals
                int cents = amounts.get(slot).getAmount();
                ((TextView) amountLabels.get(slot)).setText(cents % 100 == 0 ? StringHelper.concat(cents / 100, "$")
                        : String.format(Locale.US, "$%.2f",
                        Arrays.copyOf(new Object[]{Double.valueOf(cents / 100.0)}, 1)));
                // The listener gets both the amount and its slot index, the same pair selectAmount
                // takes to pick the card it highlights.
                PlanAmount planAmount = amounts.get(slot);
                ((MaterialCardView) amountCards.get(slot)).setOnClickListener(new AmountClickListener(this, planAmount, slot));
            } else {
                ((MaterialCardView) amountCards.get(slot)).setVisibility(View.GONE);
            }
            slot++;
        }
        // The default is the second amount when there are at least two, otherwise the only one;
        // for example, three amounts select index 1. With no amounts, selectAmount is not called,
        // so selectedAmount and the amount-step texts keep their earlier values.
        if (amounts.size() > 1) {
            selectAmount(amounts.get(1), 1);
        } else if (!amounts.isEmpty()) {
            selectAmount(amounts.get(0), 0);
        }
    }

    /**
     * Records amount as selected, restyles the four amount cards so only the card at index is
     * highlighted, and writes its profit and total return on the amount step. index must be 0 to
     * 3, or amountCards.get throws IndexOutOfBoundsException. amount must not be null.
     */
    public final void selectAmount(PlanAmount amount, int index) {
        this.selectedAmount = amount;
        ActivityStartPlanBinding cardViews = this.binding;
        if (cardViews == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        List<MaterialCardView> amountCards = CollectionUtil.listOf(new MaterialCardView[]{cardViews.cardAmount1, cardViews.cardAmount2, cardViews.cardAmount3, cardViews.cardAmount4});
        // Hidden cards are reset too. Amount cards have no tick view, hence the null.
        for (MaterialCardView materialCardView : amountCards) {
            resetCard(materialCardView, null);
        }
        MaterialCardView selectedCard = amountCards.get(index);
        highlightCard(selectedCard, null);
        ActivityStartPlanBinding profitViews = this.binding;
        if (profitViews == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // Profit and total go through DialogUtil.formatAmount, unlike the card labels that
        // bindPlan formats itself. The profit also gets a leading "+".
        profitViews.tvAmountStepProfit.setText("+" + DialogUtil.formatAmount(amount.getProfit()));
        ActivityStartPlanBinding totalViews = this.binding;
        if (totalViews == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        totalViews.tvAmountStepTotal.setText(DialogUtil.formatAmount(amount.getTotalReturn()));
    }

    /**
     * Gives a card the selected look: brand_light background and a colorPrimary stroke of 2 dp.
     * tick may be null, in which case only the card changes.
     */
    public final void highlightCard(MaterialCardView card, TextView tick) {
        card.setCardBackgroundColor(ColorStateList.valueOf(getColor(R.color.brand_light)));
        card.setStrokeColor(getColor(R.color.colorPrimary));
        // The stroke width is set in pixels, so dp is multiplied by the screen density and
        // truncated by the cast. At density 2.75, 2 dp gives 5.5, stored as 5.
        card.setStrokeWidth((int) (getResources().getDisplayMetrics().density * 2.0f));
        if (tick != null) {
            tick.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Undoes highlightCard with the surface background and a divider-coloured 1 dp stroke, and
     * hides the tick with GONE when one is given.
     */
    public final void resetCard(MaterialCardView card, TextView tick) {
        card.setCardBackgroundColor(ColorStateList.valueOf(getColor(R.color.colorSurface)));
        card.setStrokeColor(getColor(R.color.colorDivider));
        // At density 2.75, 1 dp gives 2.75, truncated to 2 pixels.
        card.setStrokeWidth((int) (getResources().getDisplayMetrics().density * 1.0f));
        if (tick != null) {
            tick.setVisibility(View.GONE);
        }
    }

    /**
     * Makes the screen match currentStep: the progress value, the "n of 3" counter, which single
     * step panel shows, the title and the button states. Calling it again with the same step
     * redraws the same state.
     */
    public final void updateStepView() {
        ActivityStartPlanBinding progressViews = this.binding;
        if (progressViews == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // The raw step number is used as the progress value, so how full the bar looks depends on
        // the bar's maximum.
        progressViews.progressSteps.setProgress(this.currentStep);
        ActivityStartPlanBinding countViews = this.binding;
        if (countViews == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        countViews.tvStepCount.setText(this.currentStep + " of 3");
        ActivityStartPlanBinding planStepViews = this.binding;
        if (planStepViews == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // Each panel is VISIBLE only on its own step. For steps 1 to 3 exactly one panel shows;
        // any other value hides all three.
        planStepViews.stepPlan.setVisibility(this.currentStep == 1 ? View.VISIBLE : View.GONE);
        ActivityStartPlanBinding amountStepViews = this.binding;
        if (amountStepViews == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        amountStepViews.stepAmount.setVisibility(this.currentStep == 2 ? View.VISIBLE : View.GONE);
        ActivityStartPlanBinding paymentStepViews = this.binding;
        if (paymentStepViews == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        paymentStepViews.stepPayment.setVisibility(this.currentStep == 3 ? View.VISIBLE : View.GONE);
        switch (this.currentStep) {
            case 1:
                ActivityStartPlanBinding planTitleViews = this.binding;
                if (planTitleViews == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                planTitleViews.tvStepTitle.setText("Choose plan");
                ActivityStartPlanBinding planPreviousViews = this.binding;
                if (planPreviousViews == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // There is nothing before the first step, so the previous button is removed.
                planPreviousViews.btnPrevious.setVisibility(View.GONE);
                ActivityStartPlanBinding planPrimaryViews = this.binding;
                if (planPrimaryViews == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // The text and the arrow icon are both set here because step 3 replaces the text
                // and clears the icon. Going back from step 3 has to restore them.
                planPrimaryViews.btnPrimary.setText("Continue");
                planPrimaryViews.btnPrimary.setIconResource(R.drawable.ic_arrow_forward);
                return;
            case 2:
                ActivityStartPlanBinding amountTitleViews = this.binding;
                if (amountTitleViews == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                amountTitleViews.tvStepTitle.setText("Choose amount");
                ActivityStartPlanBinding amountPreviousViews = this.binding;
                if (amountPreviousViews == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                amountPreviousViews.btnPrevious.setVisibility(View.VISIBLE);
                ActivityStartPlanBinding amountPrimaryViews = this.binding;
                if (amountPrimaryViews == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                amountPrimaryViews.btnPrimary.setText("Continue");
                // Step 2 restores the arrow icon for the same reason as step 1.
                amountPrimaryViews.btnPrimary.setIconResource(R.drawable.ic_arrow_forward);
                return;
            case 3:
                ActivityStartPlanBinding paymentTitleViews = this.binding;
                if (paymentTitleViews == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                paymentTitleViews.tvStepTitle.setText("Payment");
                ActivityStartPlanBinding paymentPreviousViews = this.binding;
                if (paymentPreviousViews == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                paymentPreviousViews.btnPrevious.setVisibility(View.VISIBLE);
                ActivityStartPlanBinding paymentPrimaryViews = this.binding;
                if (paymentPrimaryViews == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // On the payment step the primary button changes its label and, just below, loses
                // its icon.
                paymentPrimaryViews.btnPrimary.setText("Confirm & Pay");
                ActivityStartPlanBinding reviewViews = this.binding;
                if (reviewViews == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                reviewViews.btnPrimary.setIcon(null);
                // The review reads the fields set by bindPlan and selectAmount. The amount, profit
                // and total fall back to 0 when no amount was ever chosen.
                Plan plan = this.selectedPlan;
                reviewViews.tvReviewPlan.setText((plan != null ? Integer.valueOf(plan.getDuration()) : null) + " Days");
                PlanAmount planAmount = this.selectedAmount;
                reviewViews.tvReviewAmount.setText(DialogUtil.formatAmount(planAmount != null ? planAmount.getAmount() : 0));
                PlanAmount planAmount2 = this.selectedAmount;
                reviewViews.tvReviewProfit.setText("+" + DialogUtil.formatAmount(planAmount2 != null ? planAmount2.getProfit() : 0));
                PlanAmount planAmount3 = this.selectedAmount;
                reviewViews.tvReviewTotal.setText(DialogUtil.formatAmount(planAmount3 != null ? planAmount3.getTotalReturn() : 0));
                return;
            // Any other step value leaves the title and the buttons unchanged.
            default:
                return;
        }
    }
}
