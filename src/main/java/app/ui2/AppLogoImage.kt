package app.ui2

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.ui.components.AppLogo

/** The app's wordmark (app.ui.components.AppLogo) as lowered screens call it; bit 3 of the mask leaves alpha at 1. */
object AppLogoImage {
    @JvmStatic
    fun render(modifier: Modifier, contentDescription: String?, contentScale: Any?, alpha: Float, colorFilter: Any?, composer: Composer, changed: Int, defaults: Int) {
        AppLogo(modifier, contentDescription, if (defaults and 8 != 0) 1f else alpha)
    }
}
