package com.sysalin.tv.data.local

/**
 * How Dolby Vision video is played: decided per device (AUTO), natively as profile 7, converted to
 * profile 8.1 (by the app or by libdovi), from its HDR10 base layer, or with the Dolby Vision layer
 * stripped to HDR10, tone-mapped, or as well as the device can. The player settings store it by name.
 */
enum class DolbyVisionMode {
    AUTO,
    NATIVE_DV7,
    CONVERT_TO_DV81,
    DV81_LIBDOVI,
    HDR10_BASE_LAYER,
    STRIP_TO_HDR10,
    STRIP_AND_TONEMAP,
    STRIP_BEST_EFFORT;

    companion object {
        /** The mode stored under [name], AUTO when missing or unknown. */
        @JvmStatic
        fun fromName(name: String?): DolbyVisionMode = entries.firstOrNull { it.name == name } ?: AUTO
    }
}

/** The Dolby Vision mode under the name the player settings screen uses. */
typealias ConversionMode = DolbyVisionMode
