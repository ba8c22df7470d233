package app.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.theme.AppSpacing
import app.theme.LocalAppColors

/**
 * The home layouts' previews on the layout settings cards (app.settings.HomeLayoutCard), in the
 * lowered form it calls them: the modifier, the accent (a packed colour; the theme's accent when
 * bit 2 of defaults is set), whether the layout is the chosen one, then the composer, the changed
 * flags and the defaults mask. The drawings of the layouts are in no file: each
 * preview is one solid block, in the accent while its layout is chosen, else in the surface colour.
 */
object HomeLayoutPreviews {
    @JvmStatic
    @Composable
    fun ClassicLayoutPreview(modifier: Modifier?, accent: Long, selected: Boolean, composer: Composer?, changed: Int, defaults: Int) =
        Preview(modifier, accent, selected, defaults)

    @JvmStatic
    @Composable
    fun GridLayoutPreview(modifier: Modifier?, accent: Long, selected: Boolean, composer: Composer?, changed: Int, defaults: Int) =
        Preview(modifier, accent, selected, defaults)

    @JvmStatic
    @Composable
    fun ModernLayoutPreview(modifier: Modifier?, accent: Long, selected: Boolean, composer: Composer?, changed: Int, defaults: Int) =
        Preview(modifier, accent, selected, defaults)

    @Composable
    private fun Preview(modifier: Modifier?, accent: Long, selected: Boolean, defaults: Int) {
        val colors = LocalAppColors.current
        val fill = when {
            !selected -> colors.surface
            defaults and 2 != 0 -> colors.accent
            else -> Color(accent.toULong())
        }
        Box((modifier ?: Modifier).fillMaxSize().background(fill, RoundedCornerShape(AppSpacing.sm)))
    }
}
