/*
 * Syncs the home-screen channels in a coroutine, getting the TvChannelManager through the Host
 * entry point. onStartJob returns while the sync runs, and the coroutine's finally reports the end
 * with jobFinished. If the system stops the job early, onStopJob cancels the scope and asks for a
 * retry.
 */
package com.sysalin.tv.core.sync.androidtv

import android.app.job.JobParameters
import android.app.job.JobService
import android.util.Log
import app.data.tvchannel.TvChannelManager
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/** Background job that refreshes the Android TV home-screen channels. */
class TvChannelRefreshJobService : JobService() {

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface Host {
        fun tvChannelSync(): TvChannelManager
    }

    /**
     * Kept so onStopJob can cancel the running sync; each start replaces it.
     */
    private var scope: CoroutineScope? = null

    override fun onStartJob(params: JobParameters): Boolean {
        val host = EntryPointAccessors.fromApplication(applicationContext, Host::class.java)
        val currentScope = CoroutineScope(SupervisorJob())
        scope = currentScope
        currentScope.launch {
            try {
                host.tvChannelSync().syncChannels(null)
            } catch (e: CancellationException) {
                // Rethrown so cancelling the scope is not logged as a failed refresh.
                throw e
            } catch (e: Exception) {
                Log.d("TvChannelRefresh", "Channel refresh failed: ${e.message}")
            } finally {
                // Runs after success, failure and cancellation; false asks for no reschedule.
                jobFinished(params, false)
            }
        }
        // True keeps the job open until jobFinished is called.
        return true
    }

    override fun onStopJob(params: JobParameters): Boolean {
        scope?.cancel()
        // True asks the system to reschedule the stopped job.
        return true
    }
}
