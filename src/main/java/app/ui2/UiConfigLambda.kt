/*
 * Implements many small Compose configuration lambdas in one class, with mode picking what the
 * flag is applied to: semantics role and selected state, focusability, whether content draws,
 * graphics layer alpha, a focus-change flag, or a ServerConnection field. Every mode returns Unit
 * except 9 to 11, which return the result of copy. The argument must be the receiver type that its
 * mode casts to, or the cast fails.
 */
package app.ui2

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import app.sync5.ServerConnection

class UiConfigLambda(val flag: Boolean, val mode: Int) :
    (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        // The Tab role comes from modes 0, 3, 15, 16 and any unlisted mode, Button from 1 and 2,
        // and RadioButton from 12, 13, 14 and 19. In each of these, selected mirrors the flag.
        return when (this.mode) {
            0 -> {
                val semanticsNode = p1 as SemanticsPropertyReceiver
                semanticsNode.role = Role.Tab
                semanticsNode.selected = this.flag
                Unit
            }

            1 -> {
                val semanticsNode2 = p1 as SemanticsPropertyReceiver
                semanticsNode2.role = Role.Button
                semanticsNode2.selected = this.flag
                Unit
            }

            2 -> {
                val semanticsNode3 = p1 as SemanticsPropertyReceiver
                semanticsNode3.role = Role.Button
                semanticsNode3.selected = this.flag
                Unit
            }

            3 -> {
                val semanticsNode4 = p1 as SemanticsPropertyReceiver
                semanticsNode4.role = Role.Tab
                semanticsNode4.selected = this.flag
                Unit
            }

            4 -> {
                val focusPropertiesScope = p1 as FocusProperties
                // A false flag makes the node unable to take focus.
                focusPropertiesScope.canFocus = this.flag
                Unit
            }

            5 -> {
                val focusPropertiesScope2 = p1 as FocusProperties
                focusPropertiesScope2.canFocus = this.flag
                Unit
            }

            6 -> {
                val contentDrawScope = p1 as ContentDrawScope
                // A true flag skips drawContent, so the content is not drawn, while a false flag
                // draws it unchanged.
                if (!this.flag) {
                    contentDrawScope.drawContent()
                }
                Unit
            }

            7 -> {
                val focusPropertiesScope3 = p1 as FocusProperties
                // Passes a new mode 8 instance carrying the same flag to e.
                focusPropertiesScope3.e(UiConfigLambda(flag, 8))
                Unit
            }

            8 -> {
                // Cancels the focus change while the flag is set.
                val focusChangeScope = p1 as b2.a_2
                if (this.flag) {
                    // The flag only ever sets this field to true, and a false flag leaves it as it
                    // was.
                    focusChangeScope.b = true
                }
                Unit
            }

            9 -> {
                val serverConnection = p1 as ServerConnection
                // The copy is returned as the result, so callers of modes 9 to 11 must use the
                // return value.
                serverConnection.copy(importWatchState = this.flag)
            }

            10 -> {
                val serverConnection2 = p1 as ServerConnection
                serverConnection2.copy(enabled = this.flag)
            }

            11 -> {
                val serverConnection3 = p1 as ServerConnection
                serverConnection3.copy(useCatalogMetadata = this.flag)
            }

            12 -> {
                val semanticsNode5 = p1 as SemanticsPropertyReceiver
                semanticsNode5.role = Role.RadioButton
                semanticsNode5.selected = this.flag
                Unit
            }

            13 -> {
                val semanticsNode6 = p1 as SemanticsPropertyReceiver
                semanticsNode6.role = Role.RadioButton
                semanticsNode6.selected = this.flag
                Unit
            }

            14 -> {
                val semanticsNode7 = p1 as SemanticsPropertyReceiver
                semanticsNode7.role = Role.RadioButton
                semanticsNode7.selected = this.flag
                Unit
            }

            15 -> {
                val semanticsNode8 = p1 as SemanticsPropertyReceiver
                semanticsNode8.role = Role.Tab
                semanticsNode8.selected = this.flag
                Unit
            }

            16 -> {
                val semanticsNode9 = p1 as SemanticsPropertyReceiver
                semanticsNode9.role = Role.Tab
                semanticsNode9.selected = this.flag
                Unit
            }

            17 -> {
                val graphicsLayerScope = p1 as GraphicsLayerScope
                // Alpha 1 shows the layer fully and 0 hides it, without changing layout.
                graphicsLayerScope.alpha = if (this.flag) 1.0f else 0.0f
                Unit
            }

            18 -> {
                val graphicsLayerScope2 = p1 as GraphicsLayerScope
                graphicsLayerScope2.alpha = if (this.flag) 1.0f else 0.0f
                Unit
            }

            19 -> {
                val semanticsNode10 = p1 as SemanticsPropertyReceiver
                semanticsNode10.role = Role.RadioButton
                semanticsNode10.selected = this.flag
                Unit
            }

            else -> {
                // Any mode above 19 or below 0 lands here and is treated as a Tab.
                val semanticsNode11 = p1 as SemanticsPropertyReceiver
                semanticsNode11.role = Role.Tab
                semanticsNode11.selected = this.flag
                Unit
            }
        }
    }
}
