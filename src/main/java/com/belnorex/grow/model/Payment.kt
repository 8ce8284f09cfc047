/*
 * Payment checkout data.
 */
package com.belnorex.grow.model

import com.google.gson.annotations.SerializedName

/**
 * payment_url maps to checkoutUrl; pendingDeposit is mutable and may be null.
 */
data class Payment(
    @SerializedName("payment_url")
    val checkoutUrl: String,
    @SerializedName("pending_deposit")
    var pendingDeposit: PendingDeposit? = null
)
