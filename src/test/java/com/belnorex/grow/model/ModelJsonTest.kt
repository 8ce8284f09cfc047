/*
 * Parses fixed JSON strings with a plain Gson instance into TransactionResponse, UserPlan and
 * Connect. It checks that snake_case and renamed keys land in the matching camelCase properties.
 * For Connect it also checks fields absent from the JSON: notification must come out true and
 * pendingWithdraw null.
 */
package com.belnorex.grow.model

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** JSON keys that differ from the property names reach the models as Gson reads them. */
class ModelJsonTest {
    private val gson = Gson()

    @Test
    fun transactionsAndUserPlansReadSnakeCaseKeys() {
        val page = gson.fromJson(
            """{"status":1,"message":"ok","pagination":{"current_page":2,"last_page":5,"has_more":true},
               "data":[{"id":7,"method":"USDT","amount":"12.50","type":"deposit","description":"d",
                        "is_credit":true,"status":"done","date":"2024-01-02","transaction_id":"tx-9","address":"0xab"}]}""",
            TransactionResponse::class.java
        )
        // Pagination is compared by value, so all three keys, current_page, last_page and
        // has_more, must map for the equality to hold.
        assertEquals(Pagination(currentPage = 2, lastPage = 5, hasMore = true), page.pagination)
        val tx = page.data.single()
        // is_credit must fill isCredit, and transaction_id must fill transactionId.
        assertTrue(tx.isCredit)
        assertEquals("tx-9", tx.transactionId)

        val plan = gson.fromJson(
            """{"id":3,"plan":"7 days","start_date":"2024-01-01","end_date":"2024-01-08"}""", UserPlan::class.java
        )
        assertEquals("2024-01-01", plan.startDate)
        assertEquals("2024-01-08", plan.endDate)
    }

    @Test
    fun connectReadsRenamedKeysAndKeepsDefaults() {
        val connect = gson.fromJson(
            """{"status":1,"plansData":[{"id":1,"name":"Starter","duration":7,"amounts":[{"amount":100}]}],
               "pending_deposit":{"payment_url":"https://pay.test/1","description":"p","amount":500,"createdAt":11},
               "minimum_withdraw_cents":1000,"faq":"https://faq.test"}""",
            Connect::class.java
        )
        assertEquals(7, connect.plans.single().duration)
        assertEquals(100, connect.plans.single().amounts.single().amount)
        // The payment_url key inside pending_deposit is read into checkoutUrl.
        assertEquals("https://pay.test/1", connect.pendingDeposit?.checkoutUrl)
        assertEquals(1000, connect.minimumWithdrawCents)
        // The faq key fills faqLink, in the same way that plansData fills plans above.
        assertEquals("https://faq.test", connect.faqLink)
        assertTrue(connect.notification)
        assertNull(connect.pendingWithdraw)
    }
}
