package app.ui2

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.tv.material3.CircularProgressIndicator

/**
 * The loading spinner, centred in [modifier]'s box. Kotlin screens call it as LoadingIndicator();
 * lowered callers call [showLoadingIndicator]. LoadingIndicator.java is the lowered form of this
 * one class (a spinner frame drawn with the theme palette's brush) and stays out beside it.
 */
object LoadingIndicator {
    @Composable
    operator fun invoke(modifier: Modifier = Modifier, progressColor: Color = Color.Unspecified) {
        Box(modifier = modifier, contentAlignment = Alignment.Center) {
            if (progressColor != Color.Unspecified) CircularProgressIndicator(color = progressColor) else CircularProgressIndicator()
        }
    }

    /** Bit 0 of [defaults] marks an omitted modifier, bit 1 an omitted colour (its raw value). */
    @JvmStatic
    fun showLoadingIndicator(modifier: Modifier?, progressColor: Long, composer: Composer?, changed: Int, defaults: Int) {
        val resolved = if (defaults and 1 != 0 || modifier !is Modifier) Modifier else modifier
        invoke(resolved, if (defaults and 2 != 0) Color.Unspecified else Color(progressColor.toULong()))
    }
}

/** The easing of the spinner arc's ends (RatingArcDrawer); LoadingIndicator.java's spinnerSpec. */
val arcEasing = CubicBezierEasing(0.333f, 0f, 0.667f, 1f)
