/*
 * Plays a short attention animation on two animation states that arrive as Any and are cast when
 * animateIn runs. Both values are first reset to rest, and only when the flag is set does a brief
 * fade dip run, followed by a shrinking shake. The steps run one after another in the order
 * written.
 */
package app.catalog.prefetch

import app.animation.AnimationDefaults
import app.animation.AnimationSpecs
import app.animation.AnimationState

class StreamMetaLoader(
    private val `$filterId`: Any,
    private val `$filterLabel`: Any,
    private val `$showFilter`: Boolean,
) {
    /** Snaps both values to rest; when enabled, then pulses the second
     *  value and shakes the first one back and forth. */
    suspend fun animateIn() {
        // These casts throw ClassCastException if either constructor argument is not an
        // AnimationState.
        val headerOffset = `$filterId` as AnimationState
        val contentAlpha = `$filterLabel` as AnimationState

        // The reset runs before the flag check, so both values return to rest even when the
        // animation is disabled.
        headerOffset.snapTo(0.0f)
        contentAlpha.snapTo(1.0f)

        if (!`$showFilter`) return

        contentAlpha.animateTo(0.9f, AnimationSpecs.tween(120, easing = AnimationDefaults.easing))
        contentAlpha.animateTo(1.0f, AnimationSpecs.tween(160, easing = AnimationDefaults.easing))
        // The shake alternates 3, -3, 2, -2 and then 0, taking 80+110+90+90+140 = 510 ms after the
        // 280 ms dip.
        headerOffset.animateTo(3.0f, AnimationSpecs.tween(80, easing = AnimationDefaults.easing))
        headerOffset.animateTo(-3.0f, AnimationSpecs.tween(110, easing = AnimationDefaults.easing))
        headerOffset.animateTo(2.0f, AnimationSpecs.tween(90, easing = AnimationDefaults.easing))
        headerOffset.animateTo(-2.0f, AnimationSpecs.tween(90, easing = AnimationDefaults.easing))
        headerOffset.animateTo(0.0f, AnimationSpecs.tween(140, easing = AnimationDefaults.easing))
    }
}
