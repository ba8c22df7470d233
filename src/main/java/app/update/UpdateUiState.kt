package app.update

import app.update2.AppUpdate

/**
 * Immutable snapshot. Updates go through copy, so any field not passed keeps its previous value.
 */
data class UpdateUiState(
    val isChecking: Boolean,
    val update: AppUpdate?,
    val isUpdateAvailable: Boolean,
    val isDownloading: Boolean,
    val downloadProgress: Float?,
    val downloadedApkPath: String?,
    val showBanner: Boolean,
    val showUnknownSourcesDialog: Boolean,
    val errorMessage: String?,
    val feedbackMessage: String?,
    val updateBannerEnabled: Boolean,
    val updateChannel: ReleaseChannel,
    val autoInstallEnabled: Boolean,
    val autoInstallSupported: Boolean,
    val autoInstallNoticeEnabled: Boolean,
    val installedUpdate: AppUpdate?
) {
    /** The first state: nothing checked or downloaded yet, no banner, dialog or message. */
    constructor(autoInstallSupported: Boolean, updateBannerEnabled: Boolean, selectedChannel: ReleaseChannel, autoInstallNoticeEnabled: Boolean) : this(
        false, null, false, false, null, null, false, false, null, null, updateBannerEnabled, selectedChannel, false,
        autoInstallSupported, autoInstallNoticeEnabled, null,
    )
}

/** The state with the unknown-sources dialog shown or hidden, as UpdateViewModel sets it (the banner as given). */
fun UpdateUiState.copy(showBanner: Boolean = this.showBanner, showDialog: Boolean): UpdateUiState =
    copy(showBanner = showBanner, showUnknownSourcesDialog = showDialog)
