package com.sysalin.tv.data.local

/** How audio leaves the device: decided per device (AUTO), always decoded to PCM, or passed through. */
enum class AudioOutputMode {
    AUTO,
    PCM,
    PASSTHROUGH;

    companion object {
        @JvmStatic
        fun fromName(name: String?): AudioOutputMode = entries.firstOrNull { it.name == name } ?: AUTO
    }
}
