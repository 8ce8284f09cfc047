/*
 * Represents one transaction entry as received in JSON, with snake_case keys mapped to camelCase
 * properties.
 */
package com.belnorex.grow.model

import com.google.gson.annotations.SerializedName

/**
 * The amount and date stay as raw strings, not parsed numbers or dates, and isCredit marks credit
 * entries as a boolean.
 */
data class TransactionModel(
    @SerializedName("id") val id: Long,
    @SerializedName("method") val method: String,
    @SerializedName("amount") val amount: String,
    @SerializedName("type") val type: String,
    @SerializedName("description") val description: String,
    @SerializedName("is_credit") val isCredit: Boolean,
    @SerializedName("status") val status: String,
    @SerializedName("date") val date: String,
    @SerializedName("transaction_id") val transactionId: String,
    @SerializedName("address") val address: String
)
