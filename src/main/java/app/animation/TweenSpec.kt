/*
 * Describes a tween by duration, delay and easing; both conversion methods ignore params and build
 * the same TweenAnimation.
 */
package app.animation

import app.spec.TweenAnimation

class TweenSpec(
    val duration: Int,
    val delay: Int = 0,
    val easing: Easing = AnimationDefaults.defaultEasing,
) : AnimationSpec {
    override fun toAnimation(params: AnimationParams): Animation =
        TweenAnimation(duration, delay, easing)

    fun toSpec(params: AnimationParams): TimedAnimation =
        TweenAnimation(duration, delay, easing)

    override fun equals(other: Any?): Boolean {
        if (other !is TweenSpec) return false
        return other.duration == duration &&
            other.delay == delay &&
            other.easing == easing
    }

    /**
     * Hashes the same three fields that equals compares, mixing duration, easing and delay with
     * factor 31, so equal specs always hash equally.
     */
    override fun hashCode(): Int {
        var result = duration
        result = 31 * result + easing.hashCode()
        result = 31 * result + delay
        return result
    }
}
