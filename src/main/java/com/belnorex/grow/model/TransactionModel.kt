package com.belnorex.grow.model

import unnamed.lh1

/**
 * Every field is required; amount and date stay strings, so callers must parse them.
 */
data class TransactionModel(
    @lh1("id") val id: Long,
    @lh1("method") val method: String,
    @lh1("amount") val amount: String,
    @lh1("type") val type: String,
    @lh1("description") val description: String,
    @lh1("is_credit") val isCredit: Boolean,
    @lh1("status") val status: String,
    @lh1("date") val date: String,
    @lh1("transaction_id") val transactionId: String,
    @lh1("address") val address: String
)
