/*
 * A card body that emits one padded box node and renders a text field inside it, bound to
 * textState. The variant field switches the key handler, keyboard action id, setter, slot lambda
 * and group keys, so one class serves two fields. expandedState turns the field colour to the
 * scheme's accent colour, or to none. Values are remembered in composer slots that are read back
 * in call order, so the order of the rememberedValue calls must stay the same on every pass.
 */
package app.settings

import androidx.compose.foundation.layout.b_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.ui.TextFieldOptions
import app.ui.TextFieldPadding
import app.ui.TextField
import app.theme.LayoutTokenDefaults
import app.theme.ColorsLocal
import app.theme.ColorScheme
import app.runtime.ComposerImpl
import app.runtime.ComposerConstants
import app.runtime.ComposerKt
import app.core.Alignment
import app.core.ModifierCompanion
import app.core.ModifierFactory
import app.layout.CardScope
import app.layout.BoxHelper
import app.layout.BoxComposables
import app.node.ComposeNodeSetters
import app.focus.FocusRequester
import app.focus.FocusUtils
import app.input.AddonManager
import app.keys.KeyCodeMapper
import ui.shapes.ContentColorLocal
import ui.shapes.TextStyles
import app.text.TextStyle
import app.graphics.Color2
import app.graphics.ColorValue
import app.settings.StateSetter
import app.composable.ComposableLambdas
import app.player.ComposeContentLambda2

class TextFieldCard(
    private val modifier: FocusRequester,
    private val item: AddonManager,
    private val textState: MutableState<String>,
    private val expandedState: MutableState<Boolean>,
    private val variant: Int
) : Function3<CardScope, Composer, Int, Unit> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(receiver: CardScope, composer: Composer, flags: Int) {
        // changed is false only when bits 0 and 4 read exactly 16. For example, flags 16 gives
        // false and flags 17 gives true.
        val changed = (flags and 0x11) != 16
        val bit = flags and 1
        val comp = composer as ComposerImpl
        // When the composer reports nothing to redo, the previous output is kept and no node is
        // emitted.
        if (!comp.shouldExecute(bit, changed)) {
            comp.skipToGroupEnd()
        } else {
            val box = BoxComposables.boxMeasurePolicy(Alignment.topStart, false)
            val snapshot = comp.compoundKeyHash
            val compLocals = comp.currentLocals()
            val materialized = ModifierFactory.materialize(composer, BoxHelper.padding(ModifierCompanion.instance, 14, LayoutTokenDefaults.tokens.spacing))
            // Emit the padded box node that hosts the text field
            val nodeFactory = ComposeNodeSetters.nodeFactory
            comp.startNode()
            // On first insertion a fresh node is built from the factory; on later passes the
            // existing node is reused and only updated.
            if (comp.inserting) {
                comp.createNode(nodeFactory)
            } else {
                comp.useNode()
            }
            ComposerKt.setNodeValue(composer, box, ComposeNodeSetters.setMeasurePolicy)
            ComposerKt.setNodeValue(composer, compLocals, ComposeNodeSetters.setLocals)
            ComposerKt.setNodeValue(composer, snapshot.hashCode(), ComposeNodeSetters.setKeyHash)
            ComposerKt.runNodeUpdate(composer, ComposeNodeSetters.applyKeyHash)
            ComposerKt.setNodeValue(composer, materialized, ComposeNodeSetters.setModifier)
            val value = textState.value as String
            val moded = FocusUtils.withFocusRequester(b_2.f(ModifierCompanion.instance, 1f), modifier)
            // The empty sentinel means this slot was never filled, so the key handler is chosen
            // once and then kept from the slot.
            var keyHandler = comp.rememberedValue()
            if (keyHandler === ComposerConstants.empty) {
                keyHandler = if (variant == 0) FocusedShakeContent.firstFieldKeys else FocusedShakeContent.secondFieldKeys
                comp.updateRememberedValue(keyHandler)
            }
            val keyModifier = KeyCodeMapper.handleKeys(moded, keyHandler as (Any?) -> Boolean)
            // The action is rebuilt whenever item changes, so keyboard actions always target the
            // current item.
            val itemChanged = comp.changed(item)
            var action = comp.rememberedValue()
            if (itemChanged || action === ComposerConstants.empty) {
                action = KeyboardActionHandler(item, if (variant == 0) 0 else 1)
                comp.updateRememberedValue(action)
            }
            val opts = TextFieldOptions(action as (Any?) -> Unit, null, 62)
            val style = comp.consume(ContentColorLocal.local) as TextStyles
            // Replaces the inherited style's colour with the scheme's textColor.
            val mergedStyle = TextStyle.copy(style.textStyle, 
                (comp.consume(ColorsLocal.local) as ColorScheme).textColor, 0L, null, null, 0L, 0L, null, 0, 3, 0L, null, null, 16711678
            )
            val colorValue = Color2(
                if (expandedState.value as Boolean) {
                    // Each branch opens a group with its own key, so switching expandedState keeps
                    // the slots that are read later lined up.
                    comp.startGroup(if (variant == 0) 1798500570 else -174017821)
                    val accent = (comp.consume(ColorsLocal.local) as ColorScheme).accentColor
                    comp.endGroup(false)
                    accent
                } else {
                    comp.startGroup(if (variant == 0) 1798502878 else -174015513)
                    comp.endGroup(false)
                    ColorValue.none
                }
            )
            // The setter is rebuilt when the textState instance changes, so edits always go to the
            // state that is currently shown.
            val textChanged = comp.changed(textState)
            var stateSetter = comp.rememberedValue()
            if (textChanged || stateSetter === ComposerConstants.empty) {
                stateSetter = if (variant == 0) StateSetter(29, textState) else FieldValueSetter(15, textState)
                comp.updateRememberedValue(stateSetter)
            }

            // The slot lambda is keyed per variant and captures textState.
            val slotContent = ComposableLambdas.composableLambda(
                if (variant == 0) 845256912 else 1423291289,
                ComposeContentLambda2(if (variant == 0) 5 else 8, textState),
                composer
            )
            val fieldOptions = TextFieldPadding(0, 7, 119)
            TextField.render(
                value, stateSetter as (String) -> Unit, keyModifier, false, false, 
                mergedStyle, fieldOptions, opts,
                true, 0, 0, null, null, null, colorValue, 
                slotContent, composer, 102236160, 196608, 15896
            )
            // Closes the group that was left open around the box node emitted above.
            comp.endGroup(true)
        }
    }
}
