/*
 * Holds a server reply's status code and message, with an optional notification flag and balance.
 */
package com.belnorex.grow.model

import com.google.gson.annotations.SerializedName

data class SimpleResponse(
    @SerializedName("status") val status: Int,
    @SerializedName("message") val message: String,
    @SerializedName("notification") val notification: Boolean = true,
    @SerializedName("balance") val balance: Int = 0
)
