package com.sysalin.tv.data.local

/** The in-app player engine: ExoPlayer, or the MVP player. */
enum class PlayerEngine { EXOPLAYER, MVP_PLAYER }
