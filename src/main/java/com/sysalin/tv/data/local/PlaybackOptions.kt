package com.sysalin.tv.data.local

/** The subtitle style under the name the player's subtitle screens use. */
typealias PlaybackOptions = SubtitleStyleSettings
