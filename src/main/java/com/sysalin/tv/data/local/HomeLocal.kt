package com.sysalin.tv.data.local

/** The appearance option of the settings screen (SettingsScreens.AppearancePreferences); no caller names an entry yet. */
enum class HomeLocal
