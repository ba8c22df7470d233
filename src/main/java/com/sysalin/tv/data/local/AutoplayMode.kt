package com.sysalin.tv.data.local

/** Whether the streams screen waits for a choice, plays the first stream found, or plays the first whose name matches the regex. */
enum class AutoplayMode { MANUAL, FIRST_STREAM, REGEX_MATCH }

/** The autoplay mode under the name the player settings store uses. */
typealias StreamSelectionMode = AutoplayMode

/** The autoplay mode under the name the player view model uses. */
typealias StreamAutoPlayMode = AutoplayMode
