/*
 * Describes a shadow-only graphics layer as a node element. create builds a layer node whose block
 * is DispatchLambda case 0, which applies the density-scaled elevation, shape, clip and both
 * shadow colors to the layer scope. update installs a fresh block built from this element and,
 * when the node is attached, also hands it to the wrapped coordinator. equals and hashCode cover
 * the same five properties, so elements with matching values compare equal.
 */
package app.graphics

import drawing.Color
import drawing.LayerBlockNode
import drawing.Shape
import helpers.HashCombiner
import modifier.ModifierNode
import node.NodeElement
import node.NodeUtils
import unit.Dps

class ShadowGraphicsLayerElement(
    val elevation: Float,
    val shape: Shape,
    val clip: Boolean,
    val ambientColor: Long,
    val spotColor: Long,
) : NodeElement() {
    override fun create(): ModifierNode =
        LayerBlockNode(DispatchLambda(0, this))

    override fun update(node: ModifierNode) {
        node as LayerBlockNode
        // A new block is needed because each block captures the element it was made from; reusing
        // the old one would keep the old values.
        val value = DispatchLambda(0, this)
        node.layerBlock = value
        // Only an attached node has its coordinator's layer block replaced right away.
        if (node.node.isAttached) {
            NodeUtils.requireCoordinator(node, 2).wrapped?.updateLayerBlock(true, value)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ShadowGraphicsLayerElement) return false

        // Elevation is compared with Dps.equal, while the other four fields use ==.
        return Dps.equal(elevation, other.elevation) &&
            shape == other.shape &&
            clip == other.clip &&
            ambientColor == other.ambientColor &&
            spotColor == other.spotColor
    }

    override fun hashCode(): Int {
        // Folds fields with multiplier 31 in the same order as equals; for example, with elevation
        // hash e and shape hash s, the value after the shape step is (s + 31e) * 31.
        var result = elevation.hashCode() * 31
        result = StringHelpers.hashWithMultiplier(shape, result, 31)
        result = HashCombiner.combineBoolean(result, 31, clip)
        result = HashCombiner.combineLong(result, 31, ambientColor)
        return result + spotColor.hashCode()
    }

    override fun toString(): String =
        buildString {
            append("ShadowGraphicsLayerElement(elevation=")
            // appendFloat takes the value, the builder and then the next label to write.
            HashCombiner.appendFloat(elevation, this, ", shape=")
            append(shape)
            append(", clip=")
            append(clip)
            append(", ambientColor=")
            // Here the label comes before the builder in the argument list, unlike the call to
            // appendFloat above.
            HashCombiner.appendLong(ambientColor, ", spotColor=", this)
            append(Color.describe(spotColor))
            append(')')
        }
}
