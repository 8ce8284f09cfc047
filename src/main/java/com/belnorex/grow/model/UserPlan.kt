package com.belnorex.grow.model

import unnamed.lh1

/**
 * active is an Int flag; plan and both dates may be null.
 */
data class UserPlan(
    @lh1("id") val id: Int = 0,
    @lh1("plan") val plan: String? = null,
    @lh1("active") val active: Int = 0,
    @lh1("start_date") val startDate: String? = null,
    @lh1("end_date") val endDate: String? = null,
    @lh1("capital") val capital: Int = 0,
    @lh1("payout") val payout: Int = 0,
    @lh1("remainingTime") val remainingTime: Long = 0
)
