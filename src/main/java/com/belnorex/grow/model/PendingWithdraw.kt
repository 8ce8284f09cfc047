/*
 * Pending withdrawal record.
 */
package com.belnorex.grow.model

import com.google.gson.annotations.SerializedName

/**
 * Carries only amount and createdAt, both Int.
 */
data class PendingWithdraw(
    @SerializedName("amount")
    val amount: Int,
    @SerializedName("createdAt")
    val createdAt: Int
)
