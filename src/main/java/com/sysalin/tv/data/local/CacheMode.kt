package com.sysalin.tv.data.local

/** When the player's stream cache is used: never, or from start to stop of a playback. */
enum class CacheMode { OFF, START_STOP }
