package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import com.sysalin.tv.domain.model.AppFont
import com.sysalin.tv.domain.model.AppTheme
import com.sysalin.tv.domain.model.CustomThemeColors
import com.sysalin.tv.domain.model.SettingsUiStyle

/**
 * The app's colour scheme for the composition: screens read it with ColorsLocal.current (or
 * consume it from the composer) and cast it to ColorScheme. Without a provider it is the gold
 * palette without AMOLED surfaces.
 */
object ColorsLocal : ProvidableCompositionLocal<ColorScheme>({ ColorScheme(ThemeColorSchemes.goldColors, false, false) }) {

    /** This local, as lowered readers name it (composer.consume(ColorsLocal.local)). */
    @JvmStatic
    val local: ProvidableCompositionLocal<ColorScheme> get() = this

    /** This local, and the theme's border local (LocalFocusBorder), as other lowered readers name them. */
    @JvmField
    val colors: ProvidableCompositionLocal<ColorScheme> = this

    @JvmField
    val localColors: ProvidableCompositionLocal<ColorScheme> = this

    @JvmField
    val colorScheme: ProvidableCompositionLocal<ColorScheme> = this

    @JvmField
    val borders: ProvidableCompositionLocal<FocusBorder> = LocalFocusBorder

    /**
     * The theme's extended colours, as lowered readers name them; its default is that of the left-out
     * DefaultValueProvider kind 23 (its accent slots from the default palette's focus colours).
     */
    @JvmField
    val extended: ProvidableCompositionLocal<ExtendedColors> = staticCompositionLocalOf {
        val p = ThemeColorSchemes.goldColors
        ExtendedColors(app.colors.ColorFactory.fromArgb(4279900698L), app.colors.ColorFactory.fromArgb(4280558628L),
            app.colors.ColorFactory.fromArgb(4289967027L), app.colors.ColorFactory.fromArgb(4286611584L),
            p.focusRing.value.toLong(), p.focusBackground.value.toLong(), app.colors.ColorFactory.fromArgb(4294956800L))
    }

    /**
     * Provides the chosen theme to [content]: its palette (CUSTOM from [customThemeColors]) as the
     * colour scheme, AMOLED black when [amoledMode] is on and black surfaces too when
     * [amoledSurfacesMode] is on as well, for the scheme's readers (ColorsLocal, LocalAppColors),
     * its accent and gradient (LocalAppAccent, LocalAppGradients) and the theme itself (AppThemeLocal),
     * with the settings pages' style (LocalSettingsUiStyle).
     * The caller passes the theme the membership allows.
     */
    @JvmStatic
    @Composable
    fun ThemedContent(
        theme: AppTheme,
        font: AppFont,
        amoledMode: Boolean,
        amoledSurfacesMode: Boolean,
        settingsUiStyle: SettingsUiStyle,
        customThemeColors: CustomThemeColors,
        content: @Composable () -> Unit,
    ) {
        val scheme = remember(theme, customThemeColors, amoledMode, amoledSurfacesMode) {
            ColorScheme(ThemeColorPalette.forTheme(theme, customThemeColors), amoledMode, amoledSurfacesMode)
        }
        val colors = remember(scheme) { AppColors(scheme) }
        val accent = remember(theme, customThemeColors) {
            ThemeColorPalette.forTheme(theme, customThemeColors).let { AppAccent(it.secondary, it.accentGradient) }
        }
        CompositionLocalProvider(
            ColorsLocal provides scheme, LocalAppColors provides colors, AppThemeLocal provides theme,
            LocalSettingsUiStyle provides settingsUiStyle, LocalAppAccent provides accent, LocalAppGradients provides accent,
        ) {
            content()
        }
    }
}
