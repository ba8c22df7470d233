/*
 * Builds the content lambda for one drawer card: a row with a fixed-size icon box, a fixed gap and
 * a label that takes the remaining width. The selected flag only reaches the row's semantics,
 * together with the label, and does not change the layout here. Text colour and icon tint are
 * taken from the caller as they are given. Horizontal padding is lg minus xxs and vertical padding
 * is sm plus xxs, so changing those tokens moves the insets of every card.
 */
package app.di

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.semantics.semantics
import app.player.SemanticsLambda
import app.settings.RenderSelectableText
import app.theme.DimensionTokenDefaults
import app.theme.LayoutTokenDefaults
import app.util2.rememberWordmarkPainter
import ui.shapes.Icon

/** Card content for one drawer destination: an icon box, a gap and the label. */
fun NavCardContent(
    label: String,
    selected: Boolean,
    color: Long,
    iconPainter: Brush?,
    image: j2.e_2?,
    iconTint: Long,
    iconRes: Int?,
): @Composable ColumnScope.() -> Unit = {
    val modifier: Modifier = Modifier
    Row(
        modifier = modifier
            .semantics(mergeDescendants = false, properties = SemanticsLambda(label, selected, 6))
            .fillMaxWidth()
            .padding(
                horizontal = LayoutTokenDefaults.tokens.lg - LayoutTokenDefaults.tokens.xxs,
                vertical = LayoutTokenDefaults.tokens.sm + LayoutTokenDefaults.tokens.xxs,
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = modifier.size(ItemsFlow.iconBoxSize).graphicsLayer(SwitchFunction1(5)),
            contentAlignment = Alignment.Center,
            propagateMinConstraints = false
        ) {
            // With a brush, the standard icon-size modifier is passed through a2.j_2.e together
            // with the brush. Without one, the icon gets only the standard size.
            val icon = if (iconPainter != null) {
                a2.j_2.e(
                    modifier.size(DimensionTokenDefaults.tokens.iconSizes.standard)
                        .graphicsLayer(SwitchFunction1(6)),
                    LibraryFilterChip(iconPainter, 2),
                )
            } else {
                modifier.size(DimensionTokenDefaults.tokens.iconSizes.standard)
            }

            when {
                // image takes precedence over iconRes. When both are null the box draws nothing
                // but still occupies iconBoxSize.
                image != null -> Icon(painter = image, contentDescription = null, modifier = icon, tint = iconTint)
                iconRes != null -> Icon(
                    painter = rememberWordmarkPainter(iconRes),
                    contentDescription = null, modifier = icon, tint = iconTint
                )
            }
        }
        // Because the box and the gap have fixed widths, the label starts at the same x position
        // on every card, whether or not it has an icon.
        Spacer(modifier = modifier.width(ItemsFlow.iconLabelGap))
        // weight(1f) gives the label all the width left after the box and the gap, so a long label
        // does not make the row wider.
        RenderSelectableText(
            text = label,
            color = color,
            modifier = Modifier.weight(1.0F).graphicsLayer(SwitchFunction1(7)),
        )
    }
}
