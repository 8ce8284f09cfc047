/*
 * Shows the pending deposit read from the stored account: its amount, its description and creation
 * time, and a button that opens its checkout URL in ActivityURL. Without a pending deposit, only a
 * message shows.
 */
package com.belnorex.grow.deposit

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.belnorex.grow.R
import com.belnorex.grow.helper.MyApp
import com.belnorex.grow.home.ActivityURL
import unnamed.DialogUtil
import java.text.DateFormat
import java.util.Date

/** The pending deposit of the stored account, with its checkout page. */
class ActivityDepositProcessing : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_deposit_processing)
        val deposit = MyApp.instance.prefs().getConnect().pendingDeposit
        val checkout = findViewById<View>(R.id.btnOpenCheckout)
        // With no deposit the checkout button is hidden and the amount view keeps whatever the
        // layout gives it.
        if (deposit == null) {
            findViewById<TextView>(R.id.tvPendingDetails).setText(R.string.home_no_pending_deposit)
            checkout.visibility = View.GONE
            return
        }
        findViewById<TextView>(R.id.tvPendingAmount).text = DialogUtil.formatAmount(deposit.amount)
        // createdAt is taken as seconds and scaled by 1000 because Date takes milliseconds; 60
        // becomes 60000 ms.
        findViewById<TextView>(R.id.tvPendingDetails).text =
            getString(R.string.home_pending_details, deposit.description, DateFormat.getDateTimeInstance().format(Date(deposit.createdAt * 1000L)))
        // The lambda captures deposit, so the URL opened is the one read in onCreate, even if the
        // store changes later.
        checkout.setOnClickListener {
            startActivity(Intent(this, ActivityURL::class.java).putExtra(ActivityURL.EXTRA_URL, deposit.checkoutUrl))
        }
    }
}
