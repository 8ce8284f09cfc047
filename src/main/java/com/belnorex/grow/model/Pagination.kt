/*
 * Paging state parsed from JSON.
 */
package com.belnorex.grow.model

import com.google.gson.annotations.SerializedName

/**
 * hasMore comes from its own key, not from the page numbers.
 */
data class Pagination(
    @SerializedName("current_page")
    val currentPage: Int,
    @SerializedName("last_page")
    val lastPage: Int,
    @SerializedName("has_more")
    val hasMore: Boolean
)
