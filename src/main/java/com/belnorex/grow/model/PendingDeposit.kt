/*
 * Pending deposit record parsed from JSON.
 */
package com.belnorex.grow.model

import com.google.gson.annotations.SerializedName

/**
 * payment_url maps to checkoutUrl, as in Payment; createdAt is parsed as an Int.
 */
data class PendingDeposit(
    @SerializedName("payment_url")
    val checkoutUrl: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("amount")
    val amount: Int,
    @SerializedName("createdAt")
    val createdAt: Int
)
