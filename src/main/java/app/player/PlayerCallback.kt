/*
 * Adapts four unrelated single-argument callbacks to one Function1 type, with the constructor's
 * kind choosing the branch and fixing how captured and flag are cast and read. Kind 0 forwards a
 * PersistEvent to a PlayerViewModel2, kind 1 returns the enter/exit animation for switching
 * settings categories, kind 2 attaches an ExoPlayer to a PlayerView and sets its resize mode, and
 * every other kind returns a Boolean match test for PrivaVia playback. Each instance keeps one
 * fixed kind, so the argument passed to invoke must have the type that kind's branch casts to.
 */
package app.player

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import app.privavia.ContentIds
import app.privavia.MediaType2
import app.privavia.PrivaViaPlayback
import app.settings.SettingsCategory
import app.settings.SettingsSectionSpec

/**
 * One callback type whose behaviour depends on kind. 0 forwards events, 1 builds settings
 * transitions, 2 binds the player view, and any other value matches PrivaVia playback.
 */
class PlayerCallback(
    private val captured: Any,
    private val flag: Boolean,
    private val kind: Int,
) : Function1<Any, Any> {

    /**
     * Takes the same values with flag first, so either argument order builds an equal callback.
     */
    constructor(flag: Boolean, captured: Any, kind: Int) : this(captured, flag, kind)

    /**
     * Each branch ends on its own result: Unit for kinds 0 and 2, a ContentTransform for kind 1
     * and a Boolean otherwise.
     */
    override fun invoke(eventAny: Any): Any = when (kind) {
        0 -> {
            val controller = captured as PlayerViewModel2
            val enabled = flag
            val event = eventAny as PersistEvent
            // The event is dropped while flag is true.
            if (!enabled) controller.onEvent(event)
            Unit
        }
        1 -> {
            val sections = captured as ArrayList<SettingsSectionSpec>
            val forward = flag
            val transition = eventAny as AnimatedContentTransitionScope<SettingsCategory>
            val categories = sections.map { it.category }
            // indexOf gives -1 for a category missing from sections, which then counts as coming
            // before every listed one.
            val initialIndex = categories.indexOf(transition.initialState)
            val targetIndex = categories.indexOf(transition.targetState)
            // Direction follows list order, inverted when forward is set
            val slideFromStart = (initialIndex >= targetIndex) != forward
            val easing = FastOutSlowInEasing
            (slideInHorizontally(
                animationSpec = tween(200, easing = easing),
                initialOffsetX = { fullWidth -> if (slideFromStart) -fullWidth else fullWidth },
            ) + fadeIn(tween(200))) togetherWith (slideOutHorizontally(
                animationSpec = tween(180, easing = easing),
                targetOffsetX = { fullWidth -> if (slideFromStart) fullWidth else -fullWidth },
            ) + fadeOut(tween(180)))
        }
        2 -> {
            val player = captured as ExoPlayer
            val expanded = flag
            val playerView = eventAny as PlayerView
            // Reference comparison, so the view is only reassigned when a different player is
            // attached.
            if (playerView.player !== player) playerView.player = player
            playerView.resizeMode = if (expanded) {
                // ZOOM fills the view and crops the video; FIT keeps the whole frame visible
                // inside it.
                AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            } else {
                AspectRatioFrameLayout.RESIZE_MODE_FIT
            }
            Unit
        }
        else -> {
            val target = captured as ContentIds
            val movie = flag
            val playbackMetadata = eventAny as PrivaViaPlayback
            val isMovie =
                playbackMetadata.type == MediaType2.MOVIE

            // True only when the media type agrees with flag and the item's ids match target.
            isMovie == movie && playbackMetadata.media.ids.matches(target)
        }
    }
}
