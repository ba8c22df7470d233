/*
 * A SettingsAction carrying one SettingsUiStyle, compared by value as a data class.
 */
package app.settings

import com.sysalin.tv.domain.model.SettingsUiStyle

data class SelectSettingsUiStyle(
    val style: SettingsUiStyle
) : SettingsAction()
