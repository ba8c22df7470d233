package theme

import androidx.compose.runtime.ProvidableCompositionLocal
import app.theme.FocusBorder

/**
 * The theme's composition locals under the names the screens read them by: each colours name is the AppColors
 * local that ColorsLocal.ThemedContent provides (app.theme.LocalAppColors), each borders name the theme's focus ring
 * (app.theme.LocalFocusBorder).
 */
object ThemeLocals {
    @JvmField val LocalColors: ProvidableCompositionLocal<AppColors> = app.theme.LocalAppColors
    @JvmField val LOCAL_COLORS: ProvidableCompositionLocal<AppColors> = app.theme.LocalAppColors
    @JvmField val localColors: ProvidableCompositionLocal<AppColors> = app.theme.LocalAppColors
    @JvmField val colors: ProvidableCompositionLocal<AppColors> = app.theme.LocalAppColors
    @JvmField val LocalAppColors: ProvidableCompositionLocal<AppColors> = app.theme.LocalAppColors
    @JvmField val LocalSysalinColors: ProvidableCompositionLocal<AppColors> = app.theme.LocalAppColors
    @JvmField val borders: ProvidableCompositionLocal<FocusBorder> = app.theme.LocalFocusBorder
    @JvmField val LOCAL_BORDERS: ProvidableCompositionLocal<FocusBorder> = app.theme.LocalFocusBorder
    @JvmField val LocalBorders: ProvidableCompositionLocal<FocusBorder> = app.theme.LocalFocusBorder
}

/** ThemeLocals, as the settings and dialog screens name it. */
typealias ColorLocals = ThemeLocals

typealias AppColorLocals = ThemeLocals
