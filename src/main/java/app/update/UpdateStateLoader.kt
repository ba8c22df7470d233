/*
 * Copies the current saved update preferences into the owning UpdateViewModel's state, then calls
 * prepareUpdate, fetchLatestRelease and syncUpdateJob in that order. Preferences are read first so
 * state carries them before those calls. downloadUpdate is invoked only when the banner preference
 * is on.
 */
package app.update

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

internal class UpdateStateLoader(
    private val owner: UpdateViewModel
) {
    suspend fun load() {
        val updateBannerEnabled = owner.updatePreferences.showBannerPreference.first()
        val updateChannel = owner.updatePreferences.channel()
        val autoInstallEnabled = owner.updatePreferences.autoInstallPreference.first()
        val autoInstallNoticeEnabled = owner.updatePreferences.noticePreference.first()
        owner.mutableState.update {
            it.copy(
                updateBannerEnabled = updateBannerEnabled,
                updateChannel = updateChannel,
                autoInstallEnabled = autoInstallEnabled,
                autoInstallNoticeEnabled = autoInstallNoticeEnabled
            )
        }
        owner.downloadStore.prepareUpdate()
        UpdateViewModel.fetchLatestRelease(owner)
        UpdateViewModel.syncUpdateJob(owner)
        if (updateBannerEnabled) {
            owner.downloadUpdate(false, false)
        }
    }
}
