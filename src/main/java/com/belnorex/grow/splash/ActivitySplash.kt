package com.belnorex.grow.splash

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.pm.PackageInfoCompat
import androidx.lifecycle.lifecycleScope
import com.belnorex.grow.R
import com.belnorex.grow.home.ActivityHome
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import unnamed.ApiClient
import unnamed.CommonDialogs
import unnamed.ServiceRepository
import unnamed.SplashClickAction
import unnamed.SplashDialogs
import unnamed.SplashNoopEvent
import unnamed.SplashViewModel
import unnamed.collectSplashConfig
import unnamed.loadConfig

/**
 * The launcher: checks the device, asks the server for its start answer (loadConfig) and follows it
 * (collectSplashConfig, StateCollector type 2) to home, the login screen or one of its dialogs.
 */
class ActivitySplash : AppCompatActivity() {

    lateinit var viewModel: SplashViewModel
    lateinit var splashDialogs: SplashDialogs
    lateinit var commonDialogs: CommonDialogs

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        viewModel = SplashViewModel(ServiceRepository(28, ApiClient.retrofitService()))
        splashDialogs = SplashDialogs(this)
        commonDialogs = CommonDialogs(this)
        lifecycleScope.launch { collectSplashConfig(this@ActivitySplash) }
        load()
    }

    override fun onDestroy() {
        super.onDestroy()
        commonDialogs.dismiss()
        for (dialog in listOf(splashDialogs.firstDialog, splashDialogs.secondDialog, splashDialogs.dialog)) {
            dialog?.dismiss()
        }
    }

    /** Runs the checks and the start request; the offline dialog's retry runs it again. */
    fun load() {
        lifecycleScope.launch {
            // Back to no state first (and let the collector see it), so a repeated outcome shows again.
            viewModel.state.value = SplashNoopEvent
            yield()
            loadConfig(viewModel)
        }
    }

    /** A server version above the app's own offers the update link; else the app goes on. */
    fun showUpdate(version: Int, link: String, signedIn: Boolean) {
        val installed = PackageInfoCompat.getLongVersionCode(packageManager.getPackageInfo(packageName, 0))
        if (version > installed) {
            splashDialogs.showUpdate(SplashClickAction(this, 4, link), SplashClickAction(this, 5, signedIn))
        } else {
            goOn(signedIn)
        }
    }

    /** A signed-in user (status 1) goes home, anyone else to the login screen. */
    fun goOn(signedIn: Boolean) {
        if (signedIn) goHome() else open(ActivityLogin::class.java)
    }

    fun goHome() = open(ActivityHome::class.java)

    private fun open(screen: Class<*>) {
        startActivity(Intent(this, screen))
        finish()
    }
}
