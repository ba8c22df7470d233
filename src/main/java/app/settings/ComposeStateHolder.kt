package app.settings

import android.graphics.Bitmap
import stream.badge.StreamBadgeSettings

/**
 * The layout page's stream-badge setup (HomeViewModel.mutableCatalogState): the badge settings the
 * setup page serves and a phone changes, whether its server runs, its QR code and address, or why
 * it did not start.
 */
data class ComposeStateHolder(
    val streamBadgeSettings: StreamBadgeSettings = StreamBadgeSettings(),
    val isRunning: Boolean = false,
    val qrBitmap: Bitmap? = null,
    val serverUrl: String? = null,
    val error: String? = null,
)
