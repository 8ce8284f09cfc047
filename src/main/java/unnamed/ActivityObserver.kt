package unnamed

import androidx.lifecycle.Observer

/**
 * A screen's observer of its BaseActivity's connection state; kind names the screen (2 start plan,
 * 4 transactions, 7 withdraw). A lost connection is told with a toast; every request checks the
 * connection again when it is sent and shows the screen's offline dialog then.
 */
open class ActivityObserver(@JvmField val activity: BaseActivity, @JvmField val kind: Int) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        if (!value) {
            ToastUtil.show(activity, "No internet connection", false)
        }
    }
}

/** The start plan screen's observer (kind 2), under the name ActivityStartPlan uses. */
class StepChangeObserver(activity: BaseActivity, kind: Int) : ActivityObserver(activity, kind)
