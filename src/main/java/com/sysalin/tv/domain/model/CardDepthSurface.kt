package com.sysalin.tv.domain.model

/** Card kinds the depth effect can be turned on or off for. */
enum class CardDepthSurface {
    POSTERS,
    CONTINUE_WATCHING,
    EPISODE_CARDS,
    CAST,
    TRAILERS,
}
