package app.update

import app.update2.AppUpdate

/**
 * Immutable snapshot. Updates go through copy, so any field not passed keeps its previous value.
 */
data class UpdateUiState(
    val isChecking: Boolean = false,
    val update: AppUpdate? = null,
    val isUpdateAvailable: Boolean = false,
    val isDownloading: Boolean = false,
    val downloadProgress: Float? = null,
    val downloadedApkPath: String? = null,
    val showBanner: Boolean = false,
    val showUnknownSourcesDialog: Boolean = false,
    val errorMessage: String? = null,
    val feedbackMessage: String? = null,
    val updateBannerEnabled: Boolean = true,
    val updateChannel: ReleaseChannel = ReleaseChannel.STABLE,
    val autoInstallEnabled: Boolean = false,
    val autoInstallSupported: Boolean = false,
    val autoInstallNoticeEnabled: Boolean = true,
    val installedUpdate: AppUpdate? = null
)
