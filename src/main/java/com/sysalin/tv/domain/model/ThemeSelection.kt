package com.sysalin.tv.domain.model


/** The stored theme, or null when the account may not use it, with the stored custom colours. */
data class ThemeSelection(val theme: AppTheme?, val customColors: CustomThemeColors)
