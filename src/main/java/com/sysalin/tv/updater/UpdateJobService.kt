/*
 * Runs two kinds of background update work on a coroutine. The device-idle job id installs a
 * cached APK; any other job id checks the release channel and downloads a newer APK. Dependencies
 * come from the Hilt Host entry point, looked up from the application context. When auto-install
 * is on, a finished download schedules the idle job, which performs the later install. Each run
 * calls jobFinished with reschedule false, whatever the outcome, and onStopJob cancels the stored
 * scope.
 */
package com.sysalin.tv.updater

import android.app.job.JobParameters
import android.app.job.JobService
import android.os.Build
import android.util.Log
import androidx.datastore.preferences.core.edit
import app.jobs.DEVICE_IDLE_JOB_ID
import app.jobs.scheduleDeviceIdleUpdate
import app.update.ApkInstaller
import app.update.ConfigKeys
import app.update.ReleaseRepository
import app.update.SemanticVersionParser
import app.update.UpdateDownloader
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class UpdateJobService : JobService() {

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface Host {
        fun configKeys(): ConfigKeys
        fun updateDownloader(): UpdateDownloader
        fun releaseRepository(): ReleaseRepository
    }

    /**
     * Holds the scope of the most recent onStartJob so that onStopJob can cancel it; each start
     * replaces it.
     */
    private var scope: CoroutineScope? = null

    override fun onStartJob(params: JobParameters): Boolean {
        val host = EntryPointAccessors.fromApplication(applicationContext, Host::class.java)
        // The scope has no dispatcher, so launch runs on Dispatchers.Default.
        val currentScope = CoroutineScope(SupervisorJob())
        scope = currentScope
        currentScope.launch {
            try {
                if (params.jobId == DEVICE_IDLE_JOB_ID) {
                    installWhenIdle(host)
                } else {
                    checkAndDownload(host)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.d("UpdateJobs", "Background update job failed: ${e.message}")
            } catch (e: Error) {
                throw e
            } finally {
                jobFinished(params, false)
            }
        }
        // Returning true tells the scheduler that the work continues asynchronously.
        return true
    }

    override fun onStopJob(params: JobParameters): Boolean {
        scope?.cancel()
        // Returning true asks the scheduler to reschedule a job that was stopped early.
        return true
    }

    private suspend fun checkAndDownload(host: Host) {
        val keys = host.configKeys()
        val background = keys.autoInstallPreference.first()
        val enabled = keys.showBannerPreference.first()
        // The job proceeds if either preference is on. For example, auto-install off and banner
        // off means return before any network call.
        if (!enabled && !background) return

        val downloader = host.updateDownloader()
        downloader.prepareUpdate()

        val channel = keys.channel()
        // A failed fetch throws here and is caught in onStartJob. The last-check time is written
        // only after a successful fetch.
        val releases = host.releaseRepository().fetchLatestUpdate(channel).getOrThrow()
        val now = System.currentTimeMillis()
        keys.dataStore.edit { settings ->
            settings[ConfigKeys.BACKGROUND_LAST_CHECK_MS] = now
        }
        // Only continue when the release is newer than the installed version.
        if (!SemanticVersionParser.isNewer(releases.tag, "1.1.1")) return
        val version = releases.tag
        // A version the user chose to skip is never downloaded, nor installed by installWhenIdle.
        if (version == keys.skippedVersionFlow.first()) return

        downloader.downloadApk(releases) { received, total ->
            Log.d("UpdateJobs", "Downloaded $received of $total bytes")
        }.getOrThrow()
        Log.d("UpdateJobs", "Downloaded ${releases.tag} in the background")
        // Only auto-install leads to the idle install job; banner-only users just get the cached
        // download.
        if (background) scheduleDeviceIdleUpdate(applicationContext)
    }

    private suspend fun installWhenIdle(host: Host) {
        val keys = host.configKeys()
        val context = applicationContext
        // Idle installs need Android 12 or later, permission to request installs, and auto-install
        // still enabled when the job runs.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return
        if (!ApkInstaller.canRequestInstall(context)) return
        if (!keys.autoInstallPreference.first()) return

        val cached = host.updateDownloader().findCachedVersion() ?: return
        val (version, apk) = cached
        if (version == keys.skippedVersionFlow.first()) return

        Log.d("UpdateJobs", "Installing $version while the device is idle")
        // The version is stored before the install call, so it is recorded even if installApk
        // later fails.
        keys.dataStore.edit { settings ->
            settings[ConfigKeys.BACKGROUND_INSTALLED_VERSION] = version
        }
        ApkInstaller.installApk(applicationContext, apk, skipUserAction = true, extractDm = true)
    }
}
