/*
 * Renders one selectable emoji as a TV Card in a list, built for each index from a shared list of
 * options. The selected emoji gets its own container color and an outlined border. Focus switches
 * to the overlay color, a brush border and a 1.1 scale. A click goes through a remembered action
 * built from the emoji and onSelect, and the focus requester is attached to index 0 only when
 * initialOption equals defaultOption.
 */
package app.ui.collections

import androidx.compose.foundation.layout.b_2
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import app.discover.StringArgAction
import app.player.ComposeLambda2
import app.player.SemanticsLambda
import app.theme.BrushLocal
import app.theme.ColorsLocal
import app.theme.LayoutTokenDefaults
import app.theme.RadiusDefaults
import com.sysalin.tv.R
import d2.z_2
import e3.s_2
import app.list.items.c_2
import x.m_2

class EmojiOptionItem(
    val tagModifier: FocusRequester,
    val selectedOption: String,
    val initialOption: String,
    val defaultOption: String,
    val options: List<String>,
    val onSelect: (String) -> Unit,
) : @Composable (c_2, Int) -> Unit {
    @Composable
    override fun invoke(scope: c_2, index: Int) {
        // options.get throws if index is outside the list, so the caller's item count must match
        // options.size.
        val emoji = options.get(index)
        // Selection is plain string equality, so duplicate emoji strings would all render as
        // selected.
        val isSelected = emoji == selectedOption
        // The first option takes the initial focus while the default is still in use.
        val isDefault = initialOption == defaultOption && index == 0
        val label = stringResource(R.string.cd_emoji_option, emoji)
        var itemModifier: Modifier = Modifier
        if (isDefault) {
            // Only this single card carries tagModifier, so requesting focus on it moves focus to
            // the first option.
            itemModifier = itemModifier.focusRequester(tagModifier)
        }
        // Keyed on label and isSelected, so the semantics object is rebuilt only when one of them
        // changes.
        val focusSemantics = remember(label, isSelected, { SemanticsLambda(label, isSelected, 8) })
        val finalModifier = s_2.a(itemModifier, focusSemantics)
        val spacing = LayoutTokenDefaults.tokens
        val size = spacing.huge
        val padding = spacing.xxs
        val radius = RadiusDefaults.radius.card
        val dimModifier = b_2.h(
            b_2.q(finalModifier, size),
            spacing.huge
        )
        val emojiColor = if (isSelected) {
            z_2.b(ColorsLocal.current.border, 0.3f)
        } else {
            ColorsLocal.current.onSurface
        }
        // While focused, the overlay color replaces the container color whether or not the emoji
        // is selected.
        val cardColors = CardDefaults.colors(
            containerColor = emojiColor,
            focusedContainerColor = ColorsLocal.current.overlay
        )
        val emojiBorder = if (isSelected) {
            Border(m_2.a(ColorsLocal.current.border, padding), shape = RoundedCornerShape(RadiusDefaults.radius.card))
        } else {
            Border.None
        }
        // The focused border is always the brush border, so the selection outline shows only while
        // the card is unfocused.
        val cardBorder = CardDefaults.border(
            border = emojiBorder,
            focusedBorder = Border(BrushLocal.current.createBrush(padding, 1.0f), shape = RoundedCornerShape(radius))
        )
        val cardShape = CardDefaults.shape(RoundedCornerShape(radius))
        val emojiScale = CardDefaults.scale(focusedScale = 1.1f)
        // Keyed on onSelect and emoji, so a new callback or option creates a new click action.
        val emojiClickAction = remember(onSelect, emoji, { StringArgAction(emoji, 1, onSelect) })
        Card(
            onClick = emojiClickAction,
            modifier = dimModifier,
            shape = cardShape,
            colors = cardColors,
            scale = emojiScale,
            border = cardBorder,
            content = ComposeLambda2(emoji, 14)
        )
    }
}
