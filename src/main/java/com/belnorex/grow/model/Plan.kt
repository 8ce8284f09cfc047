package com.belnorex.grow.model

import unnamed.lh1

/**
 * ✅ Model tương ứng với từng kế hoạch
 */
data class Plan(
    @lh1("id") val id: Int = 0,
    @lh1("name") val name: String = "",
    @lh1("duration") val duration: Int = 0,
    @lh1("rewardPercentage") val rewardPercentage: Int = 0,
    @lh1("amounts") val amounts: List<PlanAmount> = emptyList()
)
