package com.sysalin.tv.data.local

/**
 * The settings store under the name PreferenceMappingCollector reads it by: SettingsMappedFlow
 * hands it the TraktSettingsDataStore (its keys and defaults).
 */
typealias PreferenceKeys = TraktSettingsDataStore
