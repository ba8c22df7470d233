/*
 * Runs one update check. It marks the state as checking, fetches the latest release for the
 * current channel and writes the current time through LongSettingLambda, then rebuilds the UI
 * state from either the fetched release or the failure. A release counts only when its tag is
 * newer than the fixed version "1.1.1". A newer release that has no cached APK and has not been
 * notified yet schedules a background download. The banner stays visible while an installed update
 * is pending, whatever the result.
 */
package app.update

import androidx.datastore.preferences.core.MutablePreferences
import app.async.AppHelpers
import app.util2.AppUtils2
import com.sysalin.tv.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

internal suspend fun UpdateViewModel.checkForUpdate(force: Boolean, userInitiated: Boolean) {
    // The channel is read once up front, so the fetch and any channel status message refer to the
    // same channel.
    val channel = mutableState.value.updateChannel
    mutableState.update {
        it.copy(
            isChecking = true,
            showBanner = false,
            errorMessage = null,
            feedbackMessage = null
        )
    }
    // This is read before fetching and compared with the fetched tag, so an already notified
    // release neither schedules a download nor reopens the banner unless forced.
    val lastNotifiedTag = updatePreferences.lastNotifiedTag.first()
    val update = updateRepository.fetchLatestUpdate(channel)
    val now = System.currentTimeMillis()
    // The timestamp is written whether the fetch succeeded or failed.
    AppHelpers.runInTransaction(updatePreferences.dataStore, LongSettingLambda(0, now, updatePreferences, null) as suspend (MutablePreferences) -> Unit)
    val latest = update.getOrNull()
    if (latest != null) {
        val isNewer = SemanticVersionParser.isNewer(latest.tag, "1.1.1")
        val cachedApk = if (isNewer) downloadStore.findCachedApk(latest) else null
        // A pending update with the same tag is replaced by the freshly fetched one
        val pendingInstall = mutableState.value.installedUpdate?.let { if (it.tag == latest.tag) latest else it }
        if (isNewer && cachedApk == null && latest.tag != lastNotifiedTag) {
            AppUtils2.scheduleUpdateDownload(context)
        }
        val autoPrompt = mutableState.value.updateBannerEnabled
        mutableState.update { it2 ->
            it2.copy(
                isChecking = false,
                update = if (isNewer) latest else null,
                isUpdateAvailable = isNewer,
                isDownloading = false,
                downloadProgress = null,
                // Without a cached APK the previous download is only kept for the same release
                downloadedApkPath = cachedApk?.absolutePath
                    ?: if (isNewer && it2.update?.tag == latest.tag) it2.downloadedApkPath else null,
                showBanner = when {
                    !isNewer -> false
                    // Example: with force false, the banner enabled and lastNotifiedTag equal to
                    // latest.tag, this branch yields false, but a pending install still shows the
                    // banner through the || below.
                    !force && (!autoPrompt || lastNotifiedTag == latest.tag) -> false
                    else -> true
                } || pendingInstall != null,
                errorMessage = null,
                feedbackMessage = if (userInitiated && !isNewer) UpdateViewModel.combineChannelStatus(this, channel) else null,
                installedUpdate = pendingInstall
            )
        }
    }
    update.exceptionOrNull()?.let { failure ->
        mutableState.update {
            val message = if (userInitiated) {
                // For user-initiated checks, a missing compatible release is reported as the
                // channel status rather than as an error; background failures leave no message.
                if (failure is NoCompatibleReleaseException) {
                    UpdateViewModel.combineChannelStatus(this, channel)
                } else {
                    failure.message ?: context.getString(R.string.update_error_check_failed)
                }
            } else {
                null
            }
            it.copy(
                isChecking = false,
                update = null,
                isUpdateAvailable = false,
                isDownloading = false,
                downloadProgress = null,
                downloadedApkPath = null,
                showBanner = it.installedUpdate != null,
                errorMessage = null,
                feedbackMessage = message
            )
        }
    }
}
