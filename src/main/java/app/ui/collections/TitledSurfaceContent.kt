/*
 * Draws an editable title field inside a box, in one of two layouts picked by the variant. The
 * field shows the title given at construction and hands each edit to the callback, so the shown
 * text only changes when the caller builds the content again with the new title. Both layouts use
 * the theme's primary text colour, a primary-coloured cursor and a Done action on the keyboard.
 */
package app.ui.collections

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import app.player.ComposeLambda2
import app.theme.ColorsLocal
import app.theme.LayoutTokenDefaults
import kotlin.Unit
import kotlin.jvm.functions.Function3

/**
 * The callback receives the full new text on every change, not a single character or difference.
 */
class TitledSurfaceContent(
    private val title: String,
    private val variant: Int,
    private val onClick: (String) -> Unit,
) : Function3<BoxScope, Composer, Int, Unit> {
    override fun invoke(p1: BoxScope, p2: Composer, p3: Int): Unit =
        when (variant) {
            0 -> {
                // Same skip check as in FolderEditorContent: a masked flag value of 16 lets the
                // Composer skip, and skipToGroupEnd then keeps the prior output.
                if (p2.shouldExecute((p3 and 0x11) != 16, p3 and 1)) {
                    // Variant 0: padding on all sides and fillMaxSize give a multi-line field that
                    // takes the whole box, in the smaller body style.
                    Box(modifier = Modifier.padding(LayoutTokenDefaults.tokens.md.dp)) {
                        BasicTextField(
                            value = title,
                            onValueChange = onClick,
                            modifier = Modifier.fillMaxSize(),
                            textStyle = MaterialTheme.typography.bodySmall.copy(
                                color = ColorsLocal.current.textPrimary,
                                textDirection = TextDirection.Content,
                            ),
                            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                            cursorBrush = SolidColor(ColorsLocal.current.primary),
                            decorationBox = { inner -> rememberComposableLambda(1364662556, true, ComposeLambda2(title, 20), p2).invoke({ _: Any?, _: Any? -> inner() }, p2, 0) },
                        )
                    }
                } else {
                    p2.skipToGroupEnd()
                }
                Unit
            }
            else -> {
                if (p2.shouldExecute((p3 and 0x11) != 16, p3 and 1)) {
                    // Other variants: horizontal padding only, text centred vertically at the
                    // start, and a single-line field in the medium body style, so Enter does not
                    // add new lines.
                    Box(
                        modifier = Modifier.padding(horizontal = LayoutTokenDefaults.tokens.md.dp),
                        contentAlignment = Alignment.CenterStart,
                    ) {
                        BasicTextField(
                            value = title,
                            onValueChange = onClick,
                            modifier = Modifier.fillMaxWidth(),
                            textStyle = MaterialTheme.typography.bodyMedium.copy(
                                color = ColorsLocal.current.textPrimary,
                                textDirection = TextDirection.Content,
                            ),
                            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                            singleLine = true,
                            cursorBrush = SolidColor(ColorsLocal.current.primary),
                            decorationBox = { inner -> rememberComposableLambda(-558370460, true, ComposeLambda2(title, 19), p2).invoke({ _: Any?, _: Any? -> inner() }, p2, 0) },
                        )
                    }
                } else {
                    p2.skipToGroupEnd()
                }
                Unit
            }
        }
}
