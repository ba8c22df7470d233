/*
 * Holds QR screen state; defaults are inactive with no bitmap, URL or error.
 */
package app.settings

import android.graphics.Bitmap

data class CustomPosterQrState(
    val isActive: Boolean = false,
    val qrCodeBitmap: Bitmap? = null,
    val serverUrl: String? = null,
    val serverError: String? = null
)
