/*
 * Serves a fixed body from MockWebServer and points a found release's download URL at it. The test
 * clicks the banner's download button in the running MainActivity and waits for the install button
 * to appear. It then checks that the server saw the APK path and that the file named in the state
 * holds the served bytes.
 */
package app.update

import androidx.compose.ui.platform.ComposeScreen
import androidx.hilt.navigation.compose.hiltViewModel
import app.update2.AppUpdate
import com.sysalin.tv.MainActivity
import java.io.File
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testutil.openHome
import testutil.waitFor

/** The update banner's download fetches the found release's APK and offers to install it. */
@RunWith(RobolectricTestRunner::class)
class UpdateBannerDownloadTest {
    /**
     * Exactly one response is queued before the server starts. Each test instance gets its own
     * server, which stop shuts down.
     */
    private val server = MockWebServer().apply {
        enqueue(MockResponse().setBody("apk-bytes"))
        start()
    }

    @After
    fun stop() = server.shutdown()

    @Test
    fun theBannersDownloadFetchesTheApkThenOffersToInstallIt() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The shadow package manager reports that installing from unknown sources is not allowed,
        // before the screen opens.
        shadowOf(activity.packageManager).setCanRequestPackageInstalls(false)
        openHome()
        val updates = hiltViewModel<UpdateViewModel>(activity)
        // A found release, nothing downloaded yet.
        updates.mutableState.value = updates.state.value.copy(
            update = AppUpdate("v2.0", "Sysalin 2.0", "Notes", null, "app.apk", server.url("/app.apk").toString(), 9L),
            showBanner = true,
        )
        val download = activity.getString(com.sysalin.tv.R.string.update_download)
        waitFor { download in ComposeScreen.texts() }
        assertTrue(ComposeScreen.click(download))
        waitFor { activity.getString(com.sysalin.tv.R.string.update_install) in ComposeScreen.texts() }
        // takeRequest returns the first recorded request, and its path excludes host and port.
        assertEquals("/app.apk", server.takeRequest().path)
        // The release's size of 9 equals the nine characters of "apk-bytes". The !! relies on
        // downloadedApkPath being set by the time the install text shows.
        assertEquals("apk-bytes", File(updates.state.value.downloadedApkPath!!).readText())
    }
}
