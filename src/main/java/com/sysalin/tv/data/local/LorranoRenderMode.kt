package com.sysalin.tv.data.local

/** How the Lorrano (ASS) subtitle renderer draws; the player settings store it by name, FULL when unset or unknown. */
enum class LorranoRenderMode {
    FULL,
}
