package com.sysalin.tv.data.local

/** A stream quality class that the stream list can hide; the player settings store them by name. */
enum class StreamQuality {
    UHD_2160P,
    FHD_1080P,
    HD_720P,
    SD,
    CAM,
    UNKNOWN;

    companion object {
        /** The quality stored under [name]; null for a name no longer known. */
        @JvmStatic
        fun fromName(name: String): StreamQuality? = entries.firstOrNull { it.name == name }
    }
}
