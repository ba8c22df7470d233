package com.sysalin.tv.data.local

/** How the player maps HDR video to the display; it starts OFF. */
enum class ToneMappingMode { OFF }
