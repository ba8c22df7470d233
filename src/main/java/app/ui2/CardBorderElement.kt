/*
 * Keeps a shape and border pair: f builds a CardBorderNode from them and h copies both into an
 * existing node. Equality and hashCode use both fields.
 */
package app.ui2

import d2.y0
import w2.c1_2
import ui.shapes.c_2

internal class CardBorderElement(
    val shape: y0,
    val border: c_2,
        ) : c1_2() {
    override fun f(): w1.p_2 = CardBorderNode(shape, border)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CardBorderElement) return false
        return shape == other.shape && border == other.border
    }

    override fun hashCode(): Int = (shape.hashCode() * 31) + border.hashCode()

    override fun h(node: w1.p_2) {
        // The cast assumes h only receives nodes made by f; any other node type throws
        // ClassCastException.
        val borderNode = node as CardBorderNode
        borderNode.shape = shape
        borderNode.border = border
    }

    override fun toString(): String = "CardBorderElement(shape=$shape, border=$border)"
}
