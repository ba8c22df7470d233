/*
 * Draws a full-screen black splash with its items stacked in one centred column, 16 dp apart. The
 * logo, subtitle, spinner and message each appear only when their argument asks for them, and any
 * that are left out take no space in the column.
 */
package startup

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.tv.material3.CircularProgressIndicator
import androidx.tv.material3.Text

/** Full-screen splash: logo, title, subtitle and message centred on black, with an optional spinner. */
@Composable
fun StartupSplashScreen(
    title: String,
    subtitle: String?,
    message: String?,
    showProgress: Boolean,
    logoRes: Int?,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier comes first and the fill and black background are chained after it, so
    // a caller can add padding or size while the splash still fills what remains.
    Column(
        modifier = modifier.fillMaxSize().background(Color.Black),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        if (logoRes != null) {
            // The logo is decorative, so it has no content description, and it is fixed at 96 dp.
            Image(painter = painterResource(logoRes), contentDescription = null, modifier = Modifier.size(96.dp))
        }
        Text(text = title, color = Color.White)
        if (subtitle != null) Text(text = subtitle, color = Color.LightGray)
        // The spinner goes between the subtitle and the message.
        if (showProgress) CircularProgressIndicator()
        if (message != null) Text(text = message, color = Color.LightGray)
    }
}
