package unnamed

import com.belnorex.grow.retrofit.RetrofitService
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The one Retrofit client. baseUrl is the only server setting: the system property
 * "grow.baseUrl" or the stubs/ server on loopback; a later change builds a new client.
 */
object ApiClient {

    @JvmStatic
    @Volatile
    var baseUrl: String = System.getProperty("grow.baseUrl") ?: "http://127.0.0.1:8787/"

    private var service: RetrofitService? = null
    private var serviceUrl: String? = null

    @JvmStatic
    @Synchronized
    fun retrofitService(): RetrofitService {
        // Retrofit needs a base URL that ends with a slash.
        val url = if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/"
        val current = service
        if (current != null && url == serviceUrl) return current
        val created = Retrofit.Builder()
            .baseUrl(url)
            .client(OkHttpClient())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(RetrofitService::class.java)
        service = created
        serviceUrl = url
        return created
    }
}
