package grid

import android.graphics.Bitmap
import app.qr.QrCodeGenerator

/** The name (PluginViewModel's setup page) for the QR code bitmap of a URL: app.qr.QrCodeGenerator's. */
object DeviceLoginCodeParser {
    fun generateQrBitmap(size: Int, margin: Int, text: String): Bitmap = QrCodeGenerator.generate(size, margin, text)
}
