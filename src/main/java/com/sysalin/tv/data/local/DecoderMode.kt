package com.sysalin.tv.data.local

/** Which video decoders the player may use: hardware first with a safe fallback (the default), hardware only, or software. */
enum class DecoderMode {
    AUTO_SAFE,
    HARDWARE_ONLY,
    PREFER_SOFTWARE;

    companion object {
        /** The mode stored under [name], the default when missing or unknown. */
        @JvmStatic
        fun fromName(name: String?): DecoderMode = entries.firstOrNull { it.name == name } ?: PlayerSettings.defaultDecoderMode
    }
}
