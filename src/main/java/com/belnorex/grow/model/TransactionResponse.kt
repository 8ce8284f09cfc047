/*
 * Wraps one page of transactions: a status, a message, the entries in data, and pagination
 * details.
 */
package com.belnorex.grow.model

import com.google.gson.annotations.SerializedName

data class TransactionResponse(
    @SerializedName("status") val status: Int,
    @SerializedName("message") val message: String,
    @SerializedName("data") val data: List<TransactionModel>,
    @SerializedName("pagination") val pagination: Pagination
)
