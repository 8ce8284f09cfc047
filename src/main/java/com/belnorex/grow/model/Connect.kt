/*
 * Gson model for the account payload: profile fields, balance, plans, ticker strings, withdrawal
 * limits and an optional pending deposit and withdrawal, with keys such as user and plansData
 * renamed.
 */
package com.belnorex.grow.model

import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, so keys missing from the JSON keep them (for example, notification
 * stays true); both pending fields are var.
 */
data class Connect(
    @SerializedName("status")
    val status: Int = 0,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("user")
    val userId: String = "",
    @SerializedName("balance")
    val balance: Int = 0,
    @SerializedName("name")
    val name: String = "",
    @SerializedName("email")
    val email: String = "",
    @SerializedName("location")
    val location: String = "",
    @SerializedName("notification")
    val notification: Boolean = true,
    @SerializedName("plansData")
    val plans: List<Plan> = emptyList(),
    @SerializedName("tickerData")
    val tickerData: List<String> = emptyList(),
    @SerializedName("pending_deposit")
    var pendingDeposit: PendingDeposit? = null,
    @SerializedName("pending_withdraw")
    var pendingWithdraw: PendingWithdraw? = null,
    @SerializedName("minimum_withdraw_cents")
    val minimumWithdrawCents: Int = 0,
    @SerializedName("maximum_withdraw_cents")
    val maximumWithdrawCents: Int = 0,
    @SerializedName("faq")
    val faqLink: String = ""
)
