/*
 * Opens ActivityURL with an EXTRA_URL intent that points at the server from startServer, and
 * checks that the WebView loaded that address. Each test then fires the WebView's download
 * listener directly and waits on toasts. A successful download's toast carries the saved path
 * after a fixed prefix, which the test strips so it can read the file. A download of a path the
 * server lacks must toast a failure prefix instead. setUp starts a fresh server for each test and
 * tearDown stops it.
 */
package com.belnorex.grow.home

import android.content.Intent
import com.belnorex.grow.startServer
import com.belnorex.grow.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.io.File

/** The page at EXTRA_URL; a file it downloads is saved to Downloads, or the failure toasts. */
@RunWith(RobolectricTestRunner::class)
class ActivityURLTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = startServer()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Builds the activity through its full setup lifecycle, so its WebView exists and has loaded
     * the extra before the test reads it.
     */
    private fun open(url: String): ActivityURL {
        val intent = Intent(RuntimeEnvironment.getApplication(), ActivityURL::class.java).putExtra("EXTRA_URL", url)
        return Robolectric.buildActivity(ActivityURL::class.java, intent).setup().get()
    }

    @Test
    fun opensThePageAndSavesADownload() {
        val url = server.baseUrl + "faq"
        val page = open(url)
        assertEquals(url, shadowOf(page.webView).lastLoadedUrl)

        // Calls the listener the activity registered, as if the page had started a download of the
        // same faq address; the final 0 is the content length argument.
        shadowOf(page.webView).downloadListener.onDownloadStart(url, "test", "", "text/html", 0)
        val prefix = "File saved to Downloads: "
        waitUntil { ShadowToast.getTextOfLatestToast()?.startsWith(prefix) == true }
        // The toast text without the prefix is taken as a file path; its parent directory must end
        // in Download, and its content must hold text from the faq page.
        val file = File(ShadowToast.getTextOfLatestToast().removePrefix(prefix))
        assertTrue(file.parentFile!!.path.endsWith("Download"))
        assertTrue(file.readText().contains("Pick a plan"))
    }

    @Test
    fun failedDownloadToastsTheError() {
        val page = open(server.baseUrl + "faq")
        shadowOf(page.webView).downloadListener.onDownloadStart(server.baseUrl + "missing.pdf", "test", "", "application/pdf", 0)
        waitUntil { ShadowToast.getTextOfLatestToast()?.startsWith("Failed to save file: ") == true }
    }
}
