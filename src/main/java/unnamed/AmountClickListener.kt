package unnamed

import android.view.View
import com.belnorex.grow.model.PlanAmount
import com.belnorex.grow.plans.ActivityStartPlan

/** An amount card of the start plan screen: a click selects its amount in its slot. */
class AmountClickListener(
    @JvmField val activity: ActivityStartPlan,
    @JvmField val amount: PlanAmount,
    @JvmField val index: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.selectAmount(amount, index)
    }
}
