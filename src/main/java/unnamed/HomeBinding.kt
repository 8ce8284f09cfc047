/*
 * Gathers the home screen's views into fields once, after a single inflation, so the screen reads
 * them directly instead of searching the view tree again. inflate builds the layout and then finds
 * each view by id from that one root, the menu's views included. notificationSwitch gives the
 * toggle the second name its readers use.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.belnorex.grow.R
import com.google.android.material.switchmaterial.SwitchMaterial

/** The views of activity_home; content is the menu (layout home_menu) inside overlay. */
class HomeBinding(
    @JvmField val root: View,
    @JvmField val overlay: View,
    @JvmField val menuButton: View,
    @JvmField val content: Content,
    @JvmField val toggle: SwitchMaterial,
    @JvmField val notificationRow: View,
    @JvmField val faq: View,
    @JvmField val share: View,
    @JvmField val exit: View,
    @JvmField val close: View,
    @JvmField val startPlan: View,
    @JvmField val withdraw: View,
    @JvmField val transactions: View,
    @JvmField val myPlans: View,
    @JvmField val name: TextView,
    @JvmField val email: TextView,
    @JvmField val balance: TextView
) {
    /** The switch under the name StateCollector reads. */
    val notificationSwitch: SwitchMaterial
        get() = toggle

    /**
     * Wraps the menu's scroll view; HomeRunnable animates its alpha and scale to 1 to show the
     * menu.
     */
    class Content(@JvmField val scrollView: NestedScrollView)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): HomeBinding {
            // With a null parent and attachToRoot false, the root comes back detached and the
            // caller must attach it itself, for example with setContentView.
            val root = inflater.inflate(R.layout.activity_home, null, false)
            // The arguments must follow the constructor's order: the plain Views and the three
            // TextViews share types, so a swapped pair still compiles. Every id must exist in the
            // inflated tree, because a missing view gives null to a non-null parameter and the
            // constructor throws.
            return HomeBinding(
                root, root.findViewById(R.id.overlay), root.findViewById(R.id.menuButton),
                Content(root.findViewById(R.id.scrollView)), root.findViewById(R.id.notificationSwitch),
                root.findViewById(R.id.notificationRow), root.findViewById(R.id.menuFaq),
                root.findViewById(R.id.menuShare), root.findViewById(R.id.menuExit), root.findViewById(R.id.menuClose),
                root.findViewById(R.id.btnStartPlan), root.findViewById(R.id.btnWithdraw),
                root.findViewById(R.id.btnTransactions), root.findViewById(R.id.btnMyPlans),
                root.findViewById(R.id.tvName), root.findViewById(R.id.tvEmail), root.findViewById(R.id.tvBalance)
            )
        }
    }
}
