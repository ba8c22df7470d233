package app.theme

import androidx.compose.runtime.ProvidableCompositionLocal
import com.sysalin.tv.domain.model.AppTheme

/** The chosen app theme of the composition; without a provider GOLD, the palette ColorsLocal defaults to. */
object AppThemeLocal : ProvidableCompositionLocal<AppTheme>({ AppTheme.GOLD })
