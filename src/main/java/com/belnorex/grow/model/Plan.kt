package com.belnorex.grow.model

import com.google.gson.annotations.SerializedName

/**
 * ✅ Model tương ứng với từng kế hoạch
 */
data class Plan(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("name") val name: String = "",
    @SerializedName("duration") val duration: Int = 0,
    @SerializedName("rewardPercentage") val rewardPercentage: Int = 0,
    @SerializedName("amounts") val amounts: List<PlanAmount> = emptyList()
)
