package unnamed

import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView

/** The withdraw binding as WithdrawClickHandler reads it: addressInput is etWalletAddress. */
open class WithdrawBinding(@JvmField val addressInput: EditText)

/** View binding of layout activity_withdraw (written by hand: no plugin generates it here). */
class ActivityWithdrawBinding(
    val root: ConstraintLayout,
    @JvmField val btnPasteAddress: TextView,
    @JvmField val btnWithdraw: MaterialButton,
    @JvmField val cardBottomAction: MaterialCardView,
    @JvmField val etWalletAddress: EditText,
    @JvmField val etWithdrawAmount: EditText,
    @JvmField val layoutStateBalance: LinearLayout,
    @JvmField val layoutStateLowBalance: LinearLayout,
    @JvmField val lblMinMax: TextView,
    @JvmField val progressBar: ProgressBar,
    @JvmField val requirementText: TextView,
    @JvmField val toolbar: MaterialToolbar,
    @JvmField val tvAvailableBalance: TextView,
    @JvmField val tvProgressText: TextView
) : WithdrawBinding(etWalletAddress)
