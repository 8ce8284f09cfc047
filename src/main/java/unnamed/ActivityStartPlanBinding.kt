package unnamed

import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView

/** View binding of layout activity_start_plan (written by hand: no plugin generates it here). */
class ActivityStartPlanBinding(
    val root: ConstraintLayout,
    @JvmField val btnPrevious: MaterialButton,
    @JvmField val btnPrimary: MaterialButton,
    @JvmField val cardAmount1: MaterialCardView,
    @JvmField val cardAmount2: MaterialCardView,
    @JvmField val cardAmount3: MaterialCardView,
    @JvmField val cardAmount4: MaterialCardView,
    @JvmField val cardPlan15: MaterialCardView,
    @JvmField val cardPlan30: MaterialCardView,
    @JvmField val cardPlan7: MaterialCardView,
    @JvmField val progressSteps: ProgressBar,
    @JvmField val stepAmount: NestedScrollView,
    @JvmField val stepPayment: NestedScrollView,
    @JvmField val stepPlan: NestedScrollView,
    @JvmField val toolbar: MaterialToolbar,
    @JvmField val tvAmount1: TextView,
    @JvmField val tvAmount2: TextView,
    @JvmField val tvAmount3: TextView,
    @JvmField val tvAmount4: TextView,
    @JvmField val tvAmountStepProfit: TextView,
    @JvmField val tvAmountStepTotal: TextView,
    @JvmField val tvPlan15Desc: TextView,
    @JvmField val tvPlan15Profit: TextView,
    @JvmField val tvPlan15Selected: TextView,
    @JvmField val tvPlan15Title: TextView,
    @JvmField val tvPlan30Desc: TextView,
    @JvmField val tvPlan30Profit: TextView,
    @JvmField val tvPlan30Selected: TextView,
    @JvmField val tvPlan30Title: TextView,
    @JvmField val tvPlan7Desc: TextView,
    @JvmField val tvPlan7Profit: TextView,
    @JvmField val tvPlan7Selected: TextView,
    @JvmField val tvPlan7Title: TextView,
    @JvmField val tvReviewAmount: TextView,
    @JvmField val tvReviewPlan: TextView,
    @JvmField val tvReviewProfit: TextView,
    @JvmField val tvReviewTotal: TextView,
    @JvmField val tvSelectedPlanProfit: TextView,
    @JvmField val tvSelectedPlanSummary: TextView,
    @JvmField val tvStepCount: TextView,
    @JvmField val tvStepTitle: TextView
)
