package app.update

import androidx.datastore.preferences.core.MutablePreferences
import app.async.AppHelpers
import app.util2.AppUtils2
import com.sysalin.tv.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

/**
 * Clears the sheet and errors first, so a stale prompt never shows while checking. The outcome is
 * a Result, so only one of the two branches below runs.
 */
internal suspend fun UpdateViewModel.checkForUpdate(force: Boolean, userInitiated: Boolean) {
    val tag = updatePreferences
    val eu = mutableState
    val deferSheetLauncher = eu.value.updateChannel
    eu.update {
        it.copy(
            isChecking = true,
            showBanner = false,
            errorMessage = null,
            feedbackMessage = null
        )
    }
    // Read before the fetch. A non-forced check stays quiet for a release whose tag was already
    // notified.
    val a = tag.lastNotifiedTag.first()
    val update = updateRepository.fetchLatestUpdate(deferSheetLauncher)
    val b = System.currentTimeMillis()
    // Records the check time whether the fetch succeeded or failed.
    AppHelpers.runInTransaction(tag.dataStore, LongSettingLambda(0, b, tag, null) as suspend (MutablePreferences) -> Unit)
    val ilSearchBar = update.getOrNull()
    if (ilSearchBar != null) {
        val regex = SemanticVersionParser.isNewer(ilSearchBar.tag, "1.1.1")
        val zavreniBackTarget = if (regex) downloadStore.findCachedApk(ilSearchBar) else null
        // A pending update with the same tag is replaced by the freshly fetched one
        val jobServiceClass = eu.value.installedUpdate?.let { if (it.tag == ilSearchBar.tag) ilSearchBar else it }
        // A background download is scheduled only when nothing is cached and this release has not
        // been notified yet.
        if (regex && zavreniBackTarget == null && ilSearchBar.tag != a) {
            AppUtils2.scheduleUpdateDownload(context)
        }
        val autoPrompt = eu.value.updateBannerEnabled
        eu.update { it2 ->
            it2.copy(
                isChecking = false,
                update = if (regex) ilSearchBar else null,
                isUpdateAvailable = regex,
                isDownloading = false,
                downloadProgress = null,
                // Without a cached APK the previous download is only kept for the same release
                downloadedApkPath = zavreniBackTarget?.absolutePath
                    ?: if (regex && it2.update?.tag == ilSearchBar.tag) it2.downloadedApkPath else null,
                showBanner = when {
                    !regex -> false
                    // Without force, the sheet needs auto-prompt on and a new tag. A pending
                    // installed update shows it anyway.
                    !force && (!autoPrompt || a == ilSearchBar.tag) -> false
                    else -> true
                } || jobServiceClass != null,
                errorMessage = null,
                feedbackMessage = if (userInitiated && !regex) UpdateViewModel.combineChannelStatus(this, deferSheetLauncher) else null,
                installedUpdate = jobServiceClass
            )
        }
    }
    update.exceptionOrNull()?.let { failure ->
        eu.update {
            val message = if (userInitiated) {
                // A missing release is reported as "no update" rather than as an error. Background
                // checks never show a message.
                if (failure is NoCompatibleReleaseException) {
                    UpdateViewModel.combineChannelStatus(this, deferSheetLauncher)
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
