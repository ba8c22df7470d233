/*
 * Composes a container that emits one layout node and runs the content inside it, or skips the
 * group when the composer says it need not run. The node's modifier chain starts from a
 * "Container" layout id. It then adds a draw step fed by the state reference, the colors and the
 * resolved theme.
 */
package app.ui.lambdas

import app.dispatch.ActionDispatcher
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.recyclerview.widget.c_2
import compose.ComposableLambda
import app.graphics.GraphicsModifiers
import foundation.BoxComposables
import foundation.BoxScope
import layout.LayoutModifiers
import material.AnimationSpec
import material.MaterialDimens
import nodes.NodeSetters
import runtime.ComposerImpl
import runtime.NodeUpdater
import ui.Alignments
import ui.EmptyModifier
import ui.ModifierMaterializer

class ContainerContent(
    val state: MutableState<Any?>,
    val theme: AnimationSpec,
    val colors: BoxScope,
    val content: ComposableLambda
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        val changed = (p2 as Number).toInt()
        // Only the low two bits of the changed flags count here: any value but 2 means work is
        // needed, so changed = 2 gives false and changed = 3 gives true.
        val active = (changed and 3) != 2
        val forced = changed and 1
        val impl = composer as ComposerImpl
        // When shouldExecute returns false, nothing below runs and the group is skipped with
        // skipToGroupEnd.
        if (impl.shouldExecute(forced, active)) {
            val outerModifier = LayoutModifiers.layoutId(EmptyModifier.instance, "Container")
            val bindState = ReceiverPropertyRef(state)
            val timeMonotonic = SpecResolver.resolve(theme)
            val spacing = MaterialDimens.spacing
            val layoutModifier = GraphicsModifiers.drawContent(
                outerModifier,
                ActionDispatcher(bindState, colors, timeMonotonic, 9)
            )
            val alignment = BoxComposables.measurePolicy(Alignments.center, true)
            val keyHash = NodeUpdater.keyHash(composer)
            val locals = impl.currentLocals()
            val modifier = ModifierMaterializer.materialize(composer, layoutModifier)
            val nodeConstructor = NodeSetters.nodeConstructor
            // Emits the layout node: created on first composition, reused afterwards
            impl.startReusableNode()
            if (impl.inserting) {
                impl.createNode(nodeConstructor)
            } else {
                impl.useNode()
            }
            NodeUpdater.set(composer, alignment, NodeSetters.setMeasurePolicy)
            NodeUpdater.set(composer, locals, NodeSetters.setLocals)
            val setKeyHash = NodeSetters.setKeyHash
            // The key hash is written only when the node is new or the remembered value differs,
            // so an unchanged recomposition skips the write.
            if (impl.inserting || impl.rememberedValue() != keyHash) {
                c_2.t(keyHash, impl, keyHash, setKeyHash)
            }
            NodeUpdater.set(composer, modifier, NodeSetters.setModifier)
            // Content runs after the node's setters and before endNode, so anything it emits ends
            // up inside this node.
            content.invoke(composer, 0)
            impl.endNode(true)
        } else {
            impl.skipToGroupEnd()
        }
        return Unit
    }
}
