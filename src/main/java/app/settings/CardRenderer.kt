/*
 * Draws one catalog row as a padded card: a weighted text column with title and optional subtitle,
 * then an optional trailing description and, for highlighted rows, a play icon. The mode chosen at
 * construction only gates the description, while highlighted sets the title colour and shows the
 * icon. Colours, spacing and text styles are read from theme locals during composition.
 */
package app.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.home.HomeShelfIcons
import app.theme.ColorsLocal
import app.theme.LayoutTokenDefaults
import ui.shapes.TextStyles

class CardRenderer(
    private val mode: Int,
    private val content: CatalogItemRow,
    private val highlighted: Boolean
) {
    /**
     * The two secondary constructors differ only in argument order, which picks the mode: content
     * first gives 1, highlighted first gives 0.
     */
    constructor(content: CatalogItemRow, highlighted: Boolean) : this(1, content, highlighted)
    constructor(highlighted: Boolean, content: CatalogItemRow) : this(0, content, highlighted)

    /**
     * A member extension on ColumnScope, so callers need both this renderer and a ColumnScope
     * receiver in scope.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        val tokens = LayoutTokenDefaults.tokens

        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(all = tokens.lg),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1f lets the text column take only the width left after the description and
            // icon are measured.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                val titleColor = if (highlighted) ColorsLocal.current.primaryText else ColorsLocal.current.outline
                Text(
                    text = content.title,
                    color = titleColor,
                    fontFamily = content.titleFontFamily,
                    style = TextStyles.current.body
                )
                val subtitle = content.subtitle
                // A null, empty or whitespace-only subtitle drops the sm spacer too, so no gap is
                // left under the title.
                if (subtitle != null && !subtitle.isBlank()) {
                    Spacer(modifier = Modifier.height(tokens.sm))
                    Text(
                        text = subtitle,
                        color = ColorsLocal.current.muted,
                        style = TextStyles.current.caption
                    )
                }
            }
            // Mode 0 shows no trailing description.
            if (mode != 0) {
                val description = content.description
                // Same blank rule as the subtitle: no description means no md spacer either.
                if (description != null && !description.isBlank()) {
                    Spacer(modifier = Modifier.width(tokens.md))
                    Text(
                        text = description,
                        color = ColorsLocal.current.muted,
                        style = TextStyles.current.caption
                    )
                }
            }
            if (highlighted) {
                Spacer(modifier = Modifier.width(tokens.md))
                // A null contentDescription marks the icon as decorative for accessibility
                // services.
                Icon(
                    imageVector = HomeShelfIcons.playArrowIcon(),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = ColorsLocal.current.primaryText
                )
            }
        }
    }
}
