package com.belnorex.grow.model

import unnamed.lh1

/**
 * Both the data list and pagination are required, with no defaults.
 */
data class TransactionResponse(
    @lh1("status") val status: Int,
    @lh1("message") val message: String,
    @lh1("data") val data: List<TransactionModel>,
    @lh1("pagination") val pagination: Pagination
)
