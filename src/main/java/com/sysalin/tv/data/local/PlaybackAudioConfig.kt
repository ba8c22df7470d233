package com.sysalin.tv.data.local

/** Whether the audio setup is picked by the player (AUTO) or set by hand (MANUAL). */
enum class PlaybackAudioConfig {
    AUTO,
    MANUAL,
}
