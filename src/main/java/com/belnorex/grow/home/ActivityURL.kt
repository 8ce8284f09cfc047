/*
 * Loads the URL passed in EXTRA_URL into a WebView with JavaScript and DOM storage on. Each
 * download URL the page starts is handed to UriHandler through LaunchHelper.launch on the
 * activity's lifecycle scope. Back steps through the page history before leaving the screen.
 */
package com.belnorex.grow.home

import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.belnorex.grow.R
import unnamed.LaunchHelper
import unnamed.SuspendLambdaDispatch
import unnamed.UriHandler

/** The page at EXTRA_URL (FAQ, checkout); a file the page downloads is saved to Downloads. */
class ActivityURL : AppCompatActivity() {

    lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_url)
        webView = findViewById(R.id.webView)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
        // another app.
        webView.webViewClient = WebViewClient()
        webView.setDownloadListener { url, _, _, _, _ ->
            LaunchHelper.launch(lifecycleScope, null, SuspendLambdaDispatch(UriHandler(this), Uri.parse(url), null, 10), 3)
        }
        // A missing extra becomes an empty URL rather than null.
        webView.loadUrl(intent.getStringExtra(EXTRA_URL).orEmpty())
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    companion object {
        const val EXTRA_URL = "EXTRA_URL"
    }
}
