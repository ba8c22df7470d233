/*
 * Records the resumed result, sets the sign bit of stateMask, then suspends in the owner's
 * awaitAnimation.
 */
package app.animation

class VelocityResumeContinuation(
    val owner: AnimationRunner,
) {
    var lastResult: Any? = null
    var result: Any? = null
    var stateMask: Int = 0

    suspend operator fun invoke(result: Any?): Any? {
        this.result = result
        stateMask = stateMask or Int.MIN_VALUE
        return owner.awaitAnimation()
    }
}
