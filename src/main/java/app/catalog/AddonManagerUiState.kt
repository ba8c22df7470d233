package app.catalog

import android.graphics.Bitmap
import com.sysalin.tv.domain.model.Addon

/**
 * Immutable snapshot of the addon screen; updates replace it whole through copy.
 */
data class AddonManagerUiState(
    val isLoading: Boolean,
    val isInstalling: Boolean,
    val installUrl: String,
    val installedAddons: List<Addon>,
    val error: String?,
    val transientMessage: String?,
    val transientMessageIsError: Boolean,
    val isQrModeActive: Boolean,
    val qrCodeBitmap: Bitmap?,
    val serverUrl: String?,
    val pendingChange: AddonChangePreview?
) {
    /** The install card's error line: the last install's failure (AddonSectionContent reads it as installError, ComposeContentLambda2 kind 19 as errorMessage). */
    val installError: String? get() = error
    val errorMessage: String? get() = error
}
