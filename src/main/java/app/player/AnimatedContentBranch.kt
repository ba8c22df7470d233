/*
 * Returns a composable AnimatedContent branch that draws a NextEpisodeState by its kind, passing
 * the enter and exit callbacks only to the idle status view.
 */
package app.player

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable

internal fun AnimatedContentBranch(
    enabled: Boolean,
    onEnter: () -> Unit,
    onExit: () -> Unit
): @Composable AnimatedContentScope.(NextEpisodeState?) -> Unit = { state ->
    when (state) {
        is AutoPlayConfig -> showAutoPlay(state, enabled)
        is PlayerStatusIdle -> showPlayerStatus(state, enabled, onEnter, onExit)
        // A null state draws nothing.
        null -> {}
    }
}
