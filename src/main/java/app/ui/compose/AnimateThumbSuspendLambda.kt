package app.ui.compose

import kotlinx.coroutines.CoroutineScope

/**
 * Animates one of the thumb's animatables to [targetValue]:
 * [kind] 0 drives the offset animatable, any other value the size animatable.
 * While the thumb is pressed the change snaps instead of using the node's spec.
 */
class AnimateThumbSuspendLambda(
    @JvmField val node: ThumbNode,
    @JvmField val targetValue: Float,
    @JvmField val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    /**
     * When the chosen animatable is null, as on a node whose initial values are still NaN, the
     * call returns without animating or snapping.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> {
                val offsetAnimatable = node.offsetAnimatable
                if (offsetAnimatable != null) {
                    // The pressed state is read once, at call time; the spec is not switched
                    // mid-animation.
                    val spec = if (node.isPressed) ThumbDefaults.snapSpec else node.animationSpec
                    offsetAnimatable.animateTo(targetValue, spec)
                }
            }
            else -> {
                val sizeAnimatable = node.sizeAnimatable
                if (sizeAnimatable != null) {
                    val spec = if (node.isPressed) ThumbDefaults.snapSpec else node.animationSpec
                    sizeAnimatable.animateTo(targetValue, spec)
                }
            }
        }
    }
}
