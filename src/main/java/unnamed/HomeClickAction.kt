package unnamed

import com.belnorex.grow.home.ActivityHome

/**
 * The home dialogs' actions: 0 retry (offline dialog: back to no dialog, the stored account shown
 * again), 1 exit (offline dialog), 2 close the app (restricted dialog).
 */
class HomeClickAction(val activity: ActivityHome, val action: Int) : Action {
    override fun invoke(): Any? {
        when (action) {
            0 -> {
                activity.viewModel.state.value = DialogDismissEvent.Dismissed
                activity.refresh()
            }
            else -> activity.finishAffinity()
        }
        return Unit
    }
}
