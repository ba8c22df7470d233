/*
 * Runs a startup sync with up to three attempts. On success it records the key, the primary flag,
 * the time and a new StartupSyncState on the service. A request queued while it ran is then
 * consumed, and it re-triggers a forced sync when needed. Finally, if the scope is still active
 * and the user is authenticated, it points the plugin manager at the resolved profile id.
 */
package app.sync2

import android.os.SystemClock
import android.util.Log
import app.util.AppUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

suspend fun CoroutineScope.startupSync(
        service: StartupSyncService,
        generation: String,
        requestedTraktAuth: Boolean,
        primary: Boolean,
        key: String
) {
    val maxAttempts = 3
    var attempt = 1
    var success = false
    while (true) {
        val result = service.attemptSync(generation, requestedTraktAuth, primary)
        if (result.isSuccess) {
            success = true
            service.lastKey = key
            service.lastUsesPrimary = primary
            service.lastSyncTime = SystemClock.elapsedRealtime()
            service.state = StartupSyncState(key, service.lastSyncTime)
            break
        }
        Log.w("StartupSyncService", "Startup sync attempt $attempt failed for key=$key", result.exceptionOrNull())
        // The wait falls only between attempts, so attempts start at about 0 s, 3 s and 6 s, with
        // no wait after the third.
        if (attempt < maxAttempts) {
            delay(3000L)
        }
        if (attempt == maxAttempts) {
            break
        }
        attempt++
    }

    val pendingKey = service.pendingKey
    if (pendingKey != null) {
        val pendingTraktAuth = service.pendingTraktAuth
        // The pending fields are cleared before triggering, so the queued request is used only
        // once.
        service.pendingKey = null
        service.pendingTraktAuth = false
        // A re-sync happens if this run failed, if the queued key differs, or if Trakt auth is
        // wanted but this run did not use primary plugins.
        if (!success || pendingKey != service.lastKey || (pendingTraktAuth && !service.lastUsesPrimary)) {
            service.triggerSync(generation, forceRefresh = true, requestedTraktAuth = pendingTraktAuth)
        }
    }

    // A cancelled scope skips the plugin profile update.
    if (isActive) {
        val profileManager = service.profileManager
        if (service.authManager.isAuthenticated()) {
            val profile = profileManager.activeProfile
            val usesPrimaryPlugins = profile != null && profile.usesPrimaryPlugins
            val pluginProfileId = AppUtils.resolvePluginProfileId(profileManager.activeProfileId.value, usesPrimaryPlugins)
            service.pluginManager.setProfileId(pluginProfileId)
        }
    }
}
