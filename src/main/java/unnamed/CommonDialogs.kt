package unnamed

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.belnorex.grow.R

/**
 * The screens' common dialogs, one on screen at a time (a new one replaces the last): loading,
 * offline (retry / exit), restricted (close) and a message with a title. Each button closes its
 * dialog and then runs its action (ClickHandler kind 3).
 */
class CommonDialogs(@JvmField val activity: Activity) {

    @JvmField
    var dialog: Dialog? = null

    fun showLoading() {
        open(R.layout.dialog_loading)?.show()
    }

    fun showConfirm(retry: () -> Any?, exit: () -> Any?) {
        val dialog = open(R.layout.dialog_offline) ?: return
        dialog.button(R.id.btnRetry, retry)
        dialog.button(R.id.btnExit, exit)
        dialog.show()
    }

    fun showInfo(action: () -> Any?) {
        val dialog = open(R.layout.dialog_info) ?: return
        dialog.button(R.id.btnInfoClose, action)
        dialog.show()
    }

    fun showMessage(title: String, message: String, action: () -> Any?) {
        val dialog = open(R.layout.dialog_message) ?: return
        dialog.findViewById<TextView>(R.id.tvMessageTitle).text = title
        dialog.findViewById<TextView>(R.id.tvMessageText).text = message
        dialog.button(R.id.btnMessageOk, action)
        dialog.show()
    }

    fun dismiss() {
        dialog?.takeIf { it.isShowing }?.dismiss()
        dialog = null
    }

    fun showOfflineDialog(retry: () -> Any?, exit: () -> Any?) = showConfirm(retry, exit)
    fun showDialog(action: () -> Any?) = showInfo(action)
    fun showRestrictedDialog(action: () -> Any?) = showInfo(action)
    fun dismissAll() = dismiss()
    fun dismissProgress() = dismiss()

    private fun open(layout: Int): Dialog? {
        dismiss()
        if (activity.isFinishing) return null
        val dialog = DialogUtil.create(activity, layout)
        this.dialog = dialog
        return dialog
    }

    private fun Dialog.button(id: Int, action: () -> Any?) {
        findViewById<View>(id).setOnClickListener(ClickHandler(3, this, ConfirmAction(action)))
    }

    companion object {
        @JvmStatic
        fun showLoading(dialogs: CommonDialogs) = dialogs.showLoading()

        @JvmStatic
        fun showProgress(dialogs: CommonDialogs) = dialogs.showLoading()
    }
}

/** A dialog button's action (ClickHandler kind 3). */
class ConfirmAction(@JvmField val action: () -> Any?) {
    fun perform() {
        action()
    }
}
