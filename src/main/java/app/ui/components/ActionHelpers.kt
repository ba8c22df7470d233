package app.ui.components

import androidx.compose.runtime.Composable
import app.theme.AppColors
import app.theme.LocalAppColors

/** Theme lookups of the action rows and banners. */
object ActionHelpers {
    /** The composition's colours, as AppColors. */
    @Composable
    fun getLocalColorScheme(): AppColors = LocalAppColors.current
}
