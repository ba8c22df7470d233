/*
 * Three named styles for the settings UI, one value each.
 */
package com.sysalin.tv.domain.model

enum class SettingsUiStyle {
    CLASSIC,
    ZEN,
    HORIZON,
}
