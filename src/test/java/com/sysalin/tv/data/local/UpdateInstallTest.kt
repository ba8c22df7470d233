/*
 * Drives the update banner's install button in a Robolectric MainActivity and checks what happens
 * next. A readable APK under the app's updates directory is committed through a package-installer
 * session, and the session's status arrives as a broadcast to UpdateInstallResultReceiver. An APK
 * path the session cannot read ends with an ACTION_VIEW intent for the system installer, with no
 * session left open. pressInstall is the shared setup, and the APK file must exist before it runs:
 * writeText needs the updates directory, so the first test creates it, while the second test's
 * mkdirs creates it together with the directory.
 */
package com.sysalin.tv.data.local

import android.content.Intent
import androidx.compose.ui.platform.ComposeScreen
import com.sysalin.tv.MainActivity
import com.sysalin.tv.updater.UpdateInstallResultReceiver
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testutil.offerDownloadedUpdate
import testutil.openHome
import testutil.waitFor as waitUntil

/** Installing a downloaded update from the banner, with installs from this app allowed (SuspendTaskLambda kind 14). */
@RunWith(RobolectricTestRunner::class)
class UpdateInstallTest {
    /**
     * Builds and resumes MainActivity and allows installs from this app before the home screen
     * opens. It then clicks the banner offered for the given APK, and the assertTrue fails the
     * test if there was nothing to press. It returns the activity so callers can inspect its
     * application's broadcasts and started activities.
     */
    private fun pressInstall(apk: File): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(activity.packageManager).setCanRequestPackageInstalls(true)
        openHome()
        assertTrue(ComposeScreen.click(offerDownloadedUpdate(activity, "Notes", apk)))
        return activity
    }

    /**
     * Lives under the application's filesDir; the second test expects a file here to be shared as
     * files/updates/broken.apk through the app's file provider.
     */
    private val updates = File(RuntimeEnvironment.getApplication().filesDir, "updates")

    @Test
    fun theApkGoesIntoAPackageInstallerSessionWhoseResultComesBack() {
        updates.mkdirs()
        val activity = pressInstall(File(updates, "update.apk").apply { writeText("apk") })
        // The committed session reports its status to the app's install result receiver.
        val app = shadowOf(activity.application)
        // Polls until a broadcast aimed at the receiver class appears; matching on the component
        // class name ignores any other broadcasts the app sends meanwhile.
        waitUntil { app.broadcastIntents.any { it.component?.className == UpdateInstallResultReceiver::class.java.name } }
        // A session that succeeded must not also fall back to the system installer, so no activity
        // start may be queued.
        assertNull(app.nextStartedActivity)
    }

    @Test
    fun aFailedSessionHandsTheApkToTheSystemInstaller() {
        // A directory under the APK's name: the session can't read it, so the session is abandoned.
        val activity = pressInstall(File(updates, "broken.apk").apply { mkdirs() })
        var started: Intent? = null
        // nextStartedActivity removes the start it returns, so the value is kept in started rather
        // than read again.
        waitUntil { started = shadowOf(activity.application).nextStartedActivity; started != null }
        assertEquals(Intent.ACTION_VIEW, started!!.action)
        assertEquals("application/vnd.android.package-archive", started!!.type)
        assertEquals("content://com.sysalin.tv.fileprovider/files/updates/broken.apk", started!!.data.toString())
        // The installer app can only open the content URI if the intent carries the read grant.
        assertTrue(started!!.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // The fallback path leaves no open installer session behind.
        assertTrue(activity.packageManager.packageInstaller.allSessions.isEmpty())
    }
}
