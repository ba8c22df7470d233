package app.theme

import androidx.compose.runtime.ProvidableCompositionLocal
import com.sysalin.tv.domain.model.SettingsUiStyle

/** The settings pages' style (classic, zen, horizon) for the composition; classic without a provider. */
object LocalSettingsUiStyle : ProvidableCompositionLocal<SettingsUiStyle>({ SettingsUiStyle.CLASSIC })
