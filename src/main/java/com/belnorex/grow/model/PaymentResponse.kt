/*
 * Payment reply envelope.
 */
package com.belnorex.grow.model

import com.google.gson.annotations.SerializedName

/**
 * Only status has a default; payment nests the checkout link.
 */
data class PaymentResponse(
    @SerializedName("status")
    val status: Int = 0,
    @SerializedName("message")
    val message: String,
    @SerializedName("payment")
    val payment: Payment
)
