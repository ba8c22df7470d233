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
)
