/*
 * Describes a thumb modifier by its interaction source, checked flag and animation spec, and turns
 * it into a ThumbNode. create builds a node whose initial size and offset are NaN. update copies
 * the current values onto an existing node, invalidates measurement when checked flips, and
 * creates each animatable once its initial value is no longer NaN. equals and hashCode use the
 * same three properties.
 */
package app.ui.compose

import app.animation.AnimationSpec
import app.animation.Animatables
import app.animation.ThumbAnimationSpec
import app.interaction.MutableInteractionSource
import app.modifier.ModifierNode
import app.node.ModifierNodeElement
import app.node.NodeInvalidation
import app.util.HashCombiner

internal class ThumbElement(
    @JvmField val interactionSource: MutableInteractionSource,
    @JvmField val checked: Boolean,
    animationSpec: ThumbAnimationSpec,
) : ModifierNodeElement() {

    /**
     * Stored under the wider AnimationSpec type even though the constructor requires a
     * ThumbAnimationSpec.
     */
    @JvmField
    val animationSpec: AnimationSpec = animationSpec

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ThumbElement) {
            return false
        }
        if (interactionSource != other.interactionSource) {
            return false
        }
        if (checked != other.checked) {
            return false
        }
        if (animationSpec != other.animationSpec) {
            return false
        }
        return true
    }

    override fun create(): ModifierNode {
        val thumbNode = ThumbNode()
        thumbNode.interactionSource = interactionSource
        thumbNode.checked = checked
        thumbNode.animationSpec = animationSpec
        // NaN marks both initial values as unknown, which keeps update from creating either
        // animatable until a real value has been stored.
        thumbNode.initialSize = Float.NaN
        thumbNode.initialOffset = Float.NaN
        return thumbNode
    }

    override fun update(node: ModifierNode) {
        val thumbNode = node as ThumbNode
        thumbNode.interactionSource = interactionSource
        val wasChecked = thumbNode.checked
        val isChecked = checked
        if (wasChecked != isChecked) {
            // Measurement is invalidated only on a real change of checked, because the old value
            // is read before the new one is written.
            NodeInvalidation.invalidateMeasurement(thumbNode)
        }
        thumbNode.checked = isChecked
        thumbNode.animationSpec = animationSpec
        // Animatables are created lazily once their initial values are known.
        if (thumbNode.offsetAnimatable == null && !thumbNode.initialOffset.isNaN()) {
            thumbNode.offsetAnimatable = Animatables.create(thumbNode.initialOffset)
        }
        if (thumbNode.sizeAnimatable == null && !thumbNode.initialSize.isNaN()) {
            thumbNode.sizeAnimatable = Animatables.create(thumbNode.initialSize)
        }
    }

    override fun hashCode(): Int {
        // Adds animationSpec's hash to the combined hash of interactionSource and checked.
        val result = HashCombiner.combine(interactionSource.hashCode() * 31, 31, checked)
        return animationSpec.hashCode() + result
    }

    override fun toString(): String {
        return "ThumbElement(interactionSource=" + interactionSource + ", checked=" + checked + ", animationSpec=" + animationSpec + ")"
    }
}
