package com.sysalin.tv.data.local

/** The audio output mode under the name the settings writer (PreferencesUpdateLambda) uses. */
typealias AudioMode = AudioOutputMode
