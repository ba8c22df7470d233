package com.sysalin.tv.data.local

/** The local watch data option of the settings screen (SettingsScreens.LocalWatchDataOption); no caller names an entry yet. */
enum class LocalWatchState
