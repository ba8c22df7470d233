package com.sysalin.tv.domain.model

/** Backdrop of the episode options overlay. */
enum class EpisodeOptionsOverlayStyle {
    BLUR,
    NONE,
    ARTWORK,
}
