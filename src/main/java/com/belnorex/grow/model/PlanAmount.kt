package com.belnorex.grow.model

import com.google.gson.annotations.SerializedName

/**
 * ✅ Model con chứa thông tin chi tiết theo mức đầu tư
 */
data class PlanAmount(
    @SerializedName("amount") val amount: Int = 0,
    @SerializedName("profit") val profit: Int = 0,
    @SerializedName("totalReturn") val totalReturn: Int = 0
)
