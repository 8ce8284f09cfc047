package com.belnorex.grow.model

import unnamed.lh1

/**
 * ✅ Model con chứa thông tin chi tiết theo mức đầu tư
 */
data class PlanAmount(
    @lh1("amount") val amount: Int = 0,
    @lh1("profit") val profit: Int = 0,
    @lh1("totalReturn") val totalReturn: Int = 0
)
