package unnamed

import android.text.Editable
import android.text.TextWatcher
import com.belnorex.grow.withdraw.ActivityWithdraw

/** Validates the withdraw amount as the user types and refreshes the continue button. */
class AmountTextWatcher(private val activity: ActivityWithdraw) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        activity.validateAmount(true)
        activity.updateContinueButton()
    }
}
