/*
 * Sends package-installer status broadcasts straight to UpdateInstallResultReceiver, then drains
 * the main looper so onReceive has run before the assertions. A pending-user-action status starts
 * the wrapped confirmation intent as a new task, unless the BACKGROUND extra is true. An aborted
 * status that carries the APK path starts nothing.
 */
package com.sysalin.tv.updater

import android.content.Intent
import android.content.pm.PackageInstaller
import android.os.Looper
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The install result broadcast, as the manifest registers its receiver. */
@RunWith(RobolectricTestRunner::class)
class UpdateInstallResultReceiverTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Sends STATUS_PENDING_USER_ACTION with the confirmation intent nested under EXTRA_INTENT,
     * then idles the main looper so the receiver has handled it when send returns.
     */
    private fun send(background: Boolean) {
        app.sendBroadcast(Intent(app, UpdateInstallResultReceiver::class.java)
            .putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_PENDING_USER_ACTION)
            .putExtra(Intent.EXTRA_INTENT, Intent("android.content.pm.action.CONFIRM_INSTALL"))
            .putExtra("com.sysalin.tv.updater.BACKGROUND", background))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aForegroundInstallAsksTheUserAndABackgroundOneDoesNot() {
        send(background = true)
        // A background install must not bring up the confirmation screen.
        assertNull(shadowOf(app).nextStartedActivity)
        send(background = false)
        val confirm = shadowOf(app).nextStartedActivity
        assertEquals("android.content.pm.action.CONFIRM_INSTALL", confirm.action)
        // The receiver starts the screen from outside an activity, so the start needs
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue(confirm.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }

    @Test
    fun aDeclinedForegroundInstallIsNotOpenedAgain() {
        val apk = File(app.filesDir, "update.apk").apply { writeText("apk") }
        app.sendBroadcast(Intent(app, UpdateInstallResultReceiver::class.java)
            .putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE_ABORTED)
            .putExtra("com.sysalin.tv.updater.APK_PATH", apk.path))
        shadowOf(Looper.getMainLooper()).idle()
        // The user already declined, so neither a confirmation nor the system installer is opened
        // for the APK.
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
