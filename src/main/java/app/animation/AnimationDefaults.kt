package app.animation

import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.LinearOutSlowInEasing

/**
 * The app's easing curves, as its tweens name them: the default (standard) curve under its three names,
 * a linear fade, a decelerating reveal, and a linear crawl for slow progress.
 */
object AnimationDefaults {
    @JvmField val easing: Easing = FastOutSlowInEasing
    @JvmField val defaultEasing: Easing = easing
    @JvmField val DEFAULT_EASING: Easing = easing
    @JvmField val fadeEasing: Easing = LinearEasing
    @JvmField val revealEasing: Easing = LinearOutSlowInEasing
    @JvmField val slowEasing: Easing = LinearEasing
}
