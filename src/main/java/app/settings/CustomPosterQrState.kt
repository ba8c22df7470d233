package app.settings

import android.graphics.Bitmap

/**
 * Only isActive is non-null; the bitmap, url and error may be null.
 */
data class CustomPosterQrState(
    val isActive: Boolean,
    val qrCodeBitmap: Bitmap?,
    val serverUrl: String?,
    val serverError: String?
)
