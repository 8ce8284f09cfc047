package com.belnorex.grow.retrofit

import com.belnorex.grow.model.Connect
import com.belnorex.grow.model.PaymentResponse
import com.belnorex.grow.model.SimpleResponse
import com.belnorex.grow.model.Start
import com.belnorex.grow.model.TransactionResponse
import com.belnorex.grow.model.UserPlansResponse
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Every request the app sends to its backend. Paths and field names are set here only; the
 * session token travels as the "token" field. Amounts are in cents.
 */
interface RetrofitService {

    // Start answer: status 1 for a known session (with its account), 0 otherwise.
    @FormUrlEncoded
    @POST("api/start")
    suspend fun getStart(@Field("token") token: String): Response<Start>

    // Google sign-in: on status 1 the message is the new session token.
    @FormUrlEncoded
    @POST("api/login")
    suspend fun start(@Field("id_token") idToken: String): Response<Start>

    @FormUrlEncoded
    @POST("api/payment/create")
    suspend fun createPayment(
        @Field("token") token: String,
        @Field("plan_id") planId: Int,
        @Field("amount") amountCents: Int,
        @Field("request_id") requestId: String
    ): Response<PaymentResponse>

    @FormUrlEncoded
    @POST("api/plans/start")
    suspend fun startProfitPlan(
        @Field("token") token: String,
        @Field("plan_id") planId: Int,
        @Field("amount") amount: Int,
        @Field("source") source: String
    ): Response<SimpleResponse>

    @FormUrlEncoded
    @POST("api/plans/complete")
    suspend fun completeProfitPlan(
        @Field("token") token: String,
        @Field("plan_id") planId: Int
    ): Response<SimpleResponse>

    @GET("api/plans")
    suspend fun userPlans(
        @Query("token") token: String,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int,
        @Query("filter") filter: String
    ): Response<UserPlansResponse>

    @GET("api/transactions")
    suspend fun fetchTransactions(
        @Query("token") token: String,
        @Query("page") page: Int,
        @Query("filter") filter: String
    ): Response<TransactionResponse>

    // Withdrawal: answers the account's new balance and pending withdrawal.
    @FormUrlEncoded
    @POST("api/withdraw")
    suspend fun postData(
        @Field("token") token: String,
        @Field("amount") amountCents: Int,
        @Field("address") address: String,
        @Field("request_id") requestId: String
    ): Response<Connect>

    // value is 1 to turn notifications on and 0 to turn them off.
    @FormUrlEncoded
    @POST("api/notification")
    suspend fun sendNotification(
        @Field("token") token: String,
        @Field("value") value: Int
    ): Response<SimpleResponse>

    // On status 1 the message is the registered push token.
    @FormUrlEncoded
    @POST("api/push/register")
    suspend fun registerToken(
        @Field("token") authToken: String,
        @Field("push_token") pushToken: String
    ): Response<SimpleResponse>
}
