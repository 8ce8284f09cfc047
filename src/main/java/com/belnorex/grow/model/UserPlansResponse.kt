package com.belnorex.grow.model

import unnamed.lh1

/**
 * One page of the user's plans, with status, message and pagination.
 */
data class UserPlansResponse(
    @field:lh1("status")
    val status: Int,

    @field:lh1("message")
    val message: String,

    @field:lh1("data")
    val data: List<UserPlan>,

    @field:lh1("pagination")
    val pagination: Pagination
)
