package unnamed

import com.belnorex.grow.home.ActivityHome

/** Kind 1 (the only one posted): fades and scales in the menu that HomeClickListener 0 opened. */
class HomeRunnable(val kind: Int, val activity: ActivityHome) : Runnable {
    override fun run() {
        activity.binding.content.scrollView.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(150L).start()
    }
}
