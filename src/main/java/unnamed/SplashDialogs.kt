package unnamed

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import com.belnorex.grow.R

/**
 * The splash and login screens' own dialogs: firstDialog the blocked account (a message, close),
 * secondDialog the update offer (update / later), dialog the maintenance dialog that StateCollector
 * builds. The screens dismiss and clear each slot; thirdDialog is a slot they clear too, which no
 * dialog of this build fills.
 */
class SplashDialogs(@JvmField val context: Context) {

    @JvmField
    var firstDialog: Dialog? = null

    @JvmField
    var secondDialog: Dialog? = null

    @JvmField
    var thirdDialog: Dialog? = null

    @JvmField
    var dialog: Dialog? = null

    fun showBlocking(message: String, action: SplashClickAction) {
        firstDialog?.dismiss()
        val dialog = DialogUtil.create(context, R.layout.dialog_blocking)
        dialog.findViewById<TextView>(R.id.tvBlockedMessage).text = message
        dialog.findViewById<View>(R.id.btnBlockedClose).setOnClickListener(ClickHandler(1, dialog, action))
        firstDialog = dialog
        dialog.show()
    }

    fun showUpdate(update: SplashClickAction, later: SplashClickAction) {
        secondDialog?.dismiss()
        val dialog = DialogUtil.create(context, R.layout.dialog_update)
        dialog.findViewById<View>(R.id.btnUpdate).setOnClickListener(ClickHandler(1, dialog, update))
        dialog.findViewById<View>(R.id.btnLater).setOnClickListener(ClickHandler(2, dialog, later))
        secondDialog = dialog
        dialog.show()
    }
}
