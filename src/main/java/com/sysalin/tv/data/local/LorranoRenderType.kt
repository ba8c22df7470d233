package com.sysalin.tv.data.local

/** Where the Lorrano (ASS) subtitle renderer draws; the player settings store it by name, OVERLAY_OPEN_GL when unset or unknown. */
enum class LorranoRenderType { OVERLAY_OPEN_GL, OVERLAY_CANVAS }
