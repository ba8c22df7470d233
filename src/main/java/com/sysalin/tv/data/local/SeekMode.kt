package com.sysalin.tv.data.local

/** How a seek lands: on the nearest key frame (fast, the default) or on the exact position. */
enum class SeekMode { FAST, EXACT }
