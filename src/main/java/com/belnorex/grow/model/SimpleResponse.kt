package com.belnorex.grow.model

import unnamed.lh1

/**
 * status and message must always be given; notification defaults to true.
 */
data class SimpleResponse(
    @lh1("status") val status: Int,
    @lh1("message") val message: String,
    @lh1("notification") val notification: Boolean = true,
    @lh1("balance") val balance: Int = 0
)
