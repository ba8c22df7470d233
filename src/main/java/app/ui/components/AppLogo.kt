/*
 * Draws one packaged wordmark drawable as an image, passing the caller's modifier, description and
 * alpha through unchanged.
 */
package app.ui.components

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.sysalin.tv.R

/** The app's wordmark. */
@Composable
fun AppLogo(modifier: Modifier = Modifier, contentDescription: String?, alpha: Float = 1f) {
    // Alpha 1f draws it fully opaque; a null contentDescription leaves the image with no
    // accessibility label.
    Image(
        painter = painterResource(R.drawable.app_logo_wordmark),
        contentDescription = contentDescription,
        modifier = modifier,
        alpha = alpha,
    )
}
