/*
 * Holds the card depth effect's settings: a master switch, strengths, and one on/off flag per card
 * kind.
 */
package com.sysalin.tv.domain.model

/** The card depth (shadow and glass) effect: on/off, its strengths in 0..100, and the surfaces it covers. */
data class CardDepthStyle(
    val enabled: Boolean = false,
    val edgeStrength: Int = 28,
    val sheenStrength: Int = 10,
    val edgeCoverage: Int = 0,
    val postersEnabled: Boolean = true,
    val continueWatchingEnabled: Boolean = true,
    val episodeCardsEnabled: Boolean = true,
    val castEnabled: Boolean = true,
    val trailersEnabled: Boolean = true,
) {
    /**
     * Reads only that surface's own flag, not enabled. The when covers every enum value, so a new
     * surface needs a field and a branch here.
     */
    fun isSurfaceEnabled(surface: CardDepthSurface): Boolean = when (surface) {
        CardDepthSurface.POSTERS -> postersEnabled
        CardDepthSurface.CONTINUE_WATCHING -> continueWatchingEnabled
        CardDepthSurface.EPISODE_CARDS -> episodeCardsEnabled
        CardDepthSurface.CAST -> castEnabled
        CardDepthSurface.TRAILERS -> trailersEnabled
    }
}
