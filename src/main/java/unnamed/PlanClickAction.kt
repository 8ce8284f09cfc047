package unnamed

import com.belnorex.grow.plans.ActivityStartPlan

/**
 * The start plan screen's dialog buttons (StateCollector type 3): 0 closes the screen from the
 * restricted dialog; from the offline dialog, 1 sends the payment again and 2 closes the screen.
 * The progress dialog of the payment that was refused is dismissed first.
 */
class PlanClickAction(@JvmField val activity: ActivityStartPlan, @JvmField val action: Int) : Action {
    override fun invoke(): Any? {
        activity.commonDialogs.dismissProgress()
        if (action == 1) {
            // The offline answer is still the view model's state: clear it, so that a second
            // offline answer shows the dialog again.
            activity.viewModel.state.value = PlanNoopEvent
            StartPlanClickListener(activity, 1).onClick(null)
        } else {
            activity.finish()
        }
        return Unit
    }
}
