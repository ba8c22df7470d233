/*
 * Supplies the item content for a lazy list as one TV Card. The card's focus is tied to the
 * FocusRequester stored under "reset" in actionMap. Key events go to a handler built from key and
 * onReset, focus changes go to onSelect, and clicks go to onDismiss. invoke passes the list scope,
 * composer and change flags straight into the stored composable lambda.
 */
package app.player

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.onKeyEvent
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import app.theme.RadiusDefaults

class ResetButtonItem(
    val modifier: Modifier,
    val actionMap: Map<String, Any>,
    val key: Int,
    val onReset: () -> Unit,
    val onSelect: (Any) -> Unit,
    val onDismiss: (Any) -> Unit,
) : Function3<LazyItemScope, Composer, Int, Unit> {

    /**
     * Runs on every recomposition of the item. The handler objects are wrapped in remember keyed
     * on their inputs, so they are rebuilt only when key or a callback changes.
     */
    private val content: @Composable LazyItemScope.() -> Unit = {
        val colors = playerCardColors(false)
        val shape = CardDefaults.shape(shape = RoundedCornerShape(RadiusDefaults.radius))
        val resetRequester = requireNotNull(actionMap["reset"]) as FocusRequester
        val index = key
        val resetAction = onReset
        val select = onSelect
        val cardModifier = modifier
            .focusRequester(resetRequester)
            .onKeyEvent(remember(index, resetAction) { KeyEventHandler(index, 4, resetAction) })
            .onFocusChanged(remember(select) { FocusCallback(2, select) })
        val scale = CardDefaults.scale(focusedScale = 1.0F)
        val dismiss = onDismiss
        val onClick = remember(dismiss) { ClickCallback(1, dismiss) }
        Card(
            onClick = onClick,
            modifier = cardModifier,
            shape = shape,
            colors = colors,
            scale = scale,
            content = ResetCardContent.content,
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        // A composable lambda compiles to a function that also takes the composer and change flags.
        (content as Function3<LazyItemScope, Composer, Int, Unit>).invoke(scope, composer, changed)
    }
}
