package app.settings

import com.sysalin.tv.domain.model.AppFont

/** The appearance font picked on the theme settings page, kept under the profile's font key. */
data class SelectFont(
    val font: AppFont
) : SettingsAction()
