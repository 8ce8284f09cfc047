/*
 * Maps a JSON reply onto Kotlin through Gson: a status code, a message, one page of UserPlan items
 * and its Pagination.
 */
package com.belnorex.grow.model

import com.google.gson.annotations.SerializedName

data class UserPlansResponse(
    @field:SerializedName("status")
    val status: Int,

    @field:SerializedName("message")
    val message: String,

    @field:SerializedName("data")
    val data: List<UserPlan>,

    @field:SerializedName("pagination")
    val pagination: Pagination
)
