/*
 * Shows the stored account's pending withdrawal: its amount, and a details line built from a fixed
 * processing text and its creation time. Without a pending withdrawal, only a message fills the
 * details view.
 */
package com.belnorex.grow.withdraw

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.belnorex.grow.R
import com.belnorex.grow.helper.MyApp
import unnamed.DialogUtil
import java.text.DateFormat
import java.util.Date

/** The pending withdrawal of the stored account. */
class ActivityWithdrawProcessing : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_withdraw_processing)
        val withdraw = MyApp.instance.prefs().getConnect().pendingWithdraw
        val details = findViewById<TextView>(R.id.tvPendingDetails)
        if (withdraw == null) {
            details.setText(R.string.home_no_pending_withdraw)
            return
        }
        findViewById<TextView>(R.id.tvPendingAmount).text = DialogUtil.formatAmount(withdraw.amount)
        // createdAt is taken as seconds and scaled by 1000 for Date, so 90 becomes 90000 ms.
        details.text = getString(R.string.home_pending_details, getString(R.string.home_withdraw_processing_text),
            DateFormat.getDateTimeInstance().format(Date(withdraw.createdAt * 1000L)))
    }
}
