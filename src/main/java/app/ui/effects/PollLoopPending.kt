package app.ui.effects

import app.animation.AnimationState
import app.time.DurationValue

/**
 * Animates this state towards the packed [target] value with the shared animation spec.
 */
internal suspend fun AnimationState.animateToTarget(target: Long) {
    AnimationState.animateTo(this, DurationValue(target), CollectionEntry2.animationSpec)
}
