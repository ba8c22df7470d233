package com.sysalin.tv.data.local

/** How video fills the screen: fit inside it (the default), fill it cropping, stretch, or zoom. */
enum class ResizeMode {
    FIT,
    FILL,
    STRETCH,
    ZOOM;

    companion object {
        @JvmStatic
        fun fromName(name: String?): ResizeMode = entries.firstOrNull { it.name == name } ?: FIT
    }
}
