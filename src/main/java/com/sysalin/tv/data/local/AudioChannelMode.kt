package com.sysalin.tv.data.local

/** How many audio channels the player outputs: the source's own, downmixed to stereo, or up to 5.1. */
enum class AudioChannelMode {
    ORIGINAL,
    STEREO,
    SURROUND_5_1;

    /** The stored form, the one fromName reads. */
    val storageValue: String get() = name

    companion object {
        @JvmStatic
        fun fromName(name: String?): AudioChannelMode = entries.firstOrNull { it.name == name } ?: ORIGINAL
    }
}
