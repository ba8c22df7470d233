package app.ui2

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.sysalin.tv.R

/** The app's wordmark, or the logo [logoResId] names (a theme's own wordmark). */
@Composable
fun LogoImage(
    modifier: Modifier = Modifier,
    contentDescription: String?,
    logoResId: Int? = null,
) {
    Image(
        painter = painterResource(logoResId ?: R.drawable.app_logo_wordmark),
        contentDescription = contentDescription,
        modifier = modifier,
    )
}
