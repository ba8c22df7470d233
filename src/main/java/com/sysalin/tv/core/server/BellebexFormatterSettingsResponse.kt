/*
 * Holds two BellebexFormatterSettings values together, named settings and defaults.
 */
package com.sysalin.tv.core.server

internal data class BellebexFormatterSettingsResponse(
    val settings: BellebexFormatterSettings,
    val defaults: BellebexFormatterSettings
)
