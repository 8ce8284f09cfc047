/*
 * Describes a plan a user holds, with its active flag, dates, capital, payout and remaining time.
 */
package com.belnorex.grow.model

import com.google.gson.annotations.SerializedName

/**
 * Active is an integer flag rather than a boolean, and the start and end dates stay nullable
 * strings.
 */
data class UserPlan(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("plan") val plan: String? = null,
    @SerializedName("active") val active: Int = 0,
    @SerializedName("start_date") val startDate: String? = null,
    @SerializedName("end_date") val endDate: String? = null,
    @SerializedName("capital") val capital: Int = 0,
    @SerializedName("payout") val payout: Int = 0,
    @SerializedName("remainingTime") val remainingTime: Long = 0
)
