package com.sysalin.tv.updater

import android.app.job.JobParameters
import android.app.job.JobScheduler
import androidx.datastore.preferences.core.edit
import app.jobs.DEVICE_IDLE_JOB_ID
import app.update.ConfigKeys
import app.util2.AppUtils2
import com.sysalin.tv.MainActivity
import dagger.hilt.android.EntryPointAccessors
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testutil.openHome
import testutil.waitFor

/**
 * The background update job: the app's start schedules the update check (the banner is on by default), and the
 * manifest's UpdateJobService, run as the idle job, installs the downloaded newer release with the app's services.
 */
@RunWith(RobolectricTestRunner::class)
class UpdateJobServiceTest {
    @Test
    fun theStartSchedulesTheCheckAndTheIdleJobInstallsTheDownloadedRelease() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        openHome()
        val app = activity.application
        val scheduler = app.getSystemService(JobScheduler::class.java)!!
        waitFor { scheduler.getPendingJob(AppUtils2.UPDATE_CHECK_JOB_ID) != null }

        // A downloaded release newer than the installed 1.1.1, background installs on and allowed.
        val keys = EntryPointAccessors.fromApplication(app, UpdateJobService.Host::class.java).configKeys()
        val apk = File(File(app.filesDir, "updates").apply { mkdirs() }, "app-2.0.apk").apply { writeText("apk") }
        runBlocking {
            keys.dataStore.edit { it[keys.autoInstallKey] = true }
            keys.saveDownloadedApk("v2.0", apk.path)
        }
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)

        val service = Robolectric.buildService(UpdateJobService::class.java).create().get()
        val params = JobParameters(null, null, DEVICE_IDLE_JOB_ID, null, null, null, 0, false, false, false, null, null, null)
        assertTrue(service.onStartJob(params))
        waitFor { shadowOf(service).isJobFinished }
        assertEquals("v2.0", runBlocking { keys.dataStore.data.first()[ConfigKeys.BACKGROUND_INSTALLED_VERSION] })
        // The committed install session reports to the app's result receiver.
        waitFor { shadowOf(app).broadcastIntents.any { it.component?.className == UpdateInstallResultReceiver::class.java.name } }
    }
}
