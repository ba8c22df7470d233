/*
 * Shows a full-screen card colored by the app theme: the QR image when one is given, then its
 * address and the instruction. Each part is drawn only when it is present, so a missing bitmap
 * still leaves the text.
 */
package app.qr

import android.graphics.Bitmap
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Text
import app.theme.LocalAppColors

/** A QR code over the page with its address and what to do with it; back dismisses it. */
@Composable
fun QrCodeOverlay(bitmap: Bitmap?, url: String?, instruction: String, onDismiss: () -> Unit, modifier: Modifier = Modifier) {
    // While this overlay is in composition, the back key calls onDismiss instead of leaving the
    // screen beneath it.
    BackHandler(onBack = onDismiss)
    val colors = LocalAppColors.current
    Column(
        modifier = modifier.fillMaxSize().background(colors.cardBackground).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The url doubles as the image's content description, so a null url leaves the image
        // undescribed.
        if (bitmap != null) Image(bitmap = bitmap.asImageBitmap(), contentDescription = url, modifier = Modifier.size(220.dp))
        if (url != null) Text(url, color = colors.textPrimary)
        Text(instruction, color = colors.textSecondary)
    }
}
