package com.sysalin.tv.data.local

/** The audio night mode's strength, in the order the player's audio menu lists its labels. */
enum class AudioNightMode {
    OFF,
    LIGHT,
    MEDIUM,
    STRONG;

    val storageValue: String get() = name
}
