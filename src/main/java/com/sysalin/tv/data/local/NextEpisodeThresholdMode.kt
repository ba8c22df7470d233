package com.sysalin.tv.data.local

/** When the next episode is offered: past a percentage of the runtime, or a number of minutes before the end. */
enum class NextEpisodeThresholdMode { PERCENTAGE, MINUTES_BEFORE_END }
