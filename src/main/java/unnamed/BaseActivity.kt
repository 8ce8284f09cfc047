package unnamed

import android.net.ConnectivityManager
import android.net.Network
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Base of the Java screens (start plan, transactions, withdraw): follows the device's connection
 * while the screen is started. getStepState() and getEvents() are one LiveData under the names the
 * screens use: true when a network becomes available, false when it is lost. The screens observe
 * it with ActivityObserver (StepChangeObserver on the start plan screen).
 */
open class BaseActivity : AppCompatActivity() {

    private val connection = MutableLiveData<Boolean>()

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) = connection.postValue(true)

        override fun onLost(network: Network) = connection.postValue(false)
    }

    fun getStepState(): LiveData<Boolean> = connection

    fun getEvents(): LiveData<Boolean> = connection

    override fun onStart() {
        super.onStart()
        getSystemService(ConnectivityManager::class.java)?.registerDefaultNetworkCallback(networkCallback)
    }

    override fun onStop() {
        getSystemService(ConnectivityManager::class.java)?.unregisterNetworkCallback(networkCallback)
        super.onStop()
    }
}
