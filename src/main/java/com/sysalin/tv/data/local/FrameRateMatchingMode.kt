package com.sysalin.tv.data.local

/** Whether the display switches to the video's frame rate: never, or from start to stop of a playback. */
enum class FrameRateMatchingMode { OFF, START_STOP }
