/*
 * Renders a placeholder shaped like a poster card, sized from PosterCardStyle and from the
 * landscape and card-depth composition locals, filled with PosterPlaceholderContent and followed
 * by a spacer as tall as the text under a real card, so a loading cell takes the same room as a
 * loaded one. Both branches give the Card an empty onClick, pass FocusDisabler to focusProperties
 * and use the same colour for the focused and unfocused container, so it never looks focused.
 */
package ui.catalog2

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.MaterialTheme
import app.ui.theme.LocalSysalinColors
import app.ui.theme.SysalinSpacing
import app.ui2.FocusDisabler
import app.ui2.LocalCardDepthStyle
import app.ui2.LocalLandscapePosters
import app.ui2.PosterCardStyle
import app.ui2.PosterPlaceholderContent
import com.sysalin.tv.domain.model.CardDepthStyle
import com.sysalin.tv.domain.model.PosterShape

/**
 * Non-focusable placeholder card shown while catalog items are loading.
 * [kind] 0 follows the landscape setting for the card size; any other value
 * keeps the poster width and derives the height from it.
 */
@Composable
fun LazyGridItemScope.CatalogPlaceholderCard(
    cardStyle: PosterCardStyle,
    kind: Int
) {
    when (kind) {
        0 -> {
            // The style holds plain numbers; they become dp here.
            val cornerRadius = cardStyle.cornerRadius.dp
            val cardWidth = cardStyle.width.dp
            // Keyed on cornerRadius, the same shape object is reused across recompositions until
            // the radius changes; the other branch builds a new shape on every recomposition.
            val shape = remember(cornerRadius) { RoundedCornerShape(cornerRadius) }
            val depthStyle: CardDepthStyle = LocalCardDepthStyle.current
            val landscape = LocalLandscapePosters.current
            Column(
                modifier = if (landscape) Modifier.fillMaxWidth() else Modifier.width(cardWidth)
            ) {
                Card(
                    onClick = {},
                    modifier = (if (landscape) {
                        // In landscape the card spans the cell width and its height follows from
                        // the landscape aspect ratio, so it tracks the grid's column width rather
                        // than cardStyle.width.
                        Modifier.fillMaxWidth().aspectRatio(PosterShape.LANDSCAPE.aspectRatio())
                    } else {
                        // In portrait both width and height come straight from the style.
                        Modifier.width(cardWidth).height(cardStyle.height.dp)
                    }).then(Modifier.focusProperties(FocusDisabler)),
                    shape = CardDefaults.shape(shape = shape),
                    colors = CardDefaults.colors(
                        containerColor = LocalSysalinColors.current.backgroundCard,
                        focusedContainerColor = LocalSysalinColors.current.backgroundCard
                    )
                ) {
                    PosterPlaceholderContent(shape, depthStyle)
                }
                // Reserves the space of the title line below the card
                Spacer(
                    modifier = (if (landscape) Modifier.fillMaxWidth() else Modifier.width(cardWidth))
                        .padding(top = SysalinSpacing.Default.small)
                        .height(MaterialTheme.typography.titleMedium.lineHeight.value.dp)
                )
            }
        }
        else -> {
            // This branch always uses the fixed style width, even in landscape, and never reads
            // cardStyle.height.
            val cornerRadius = cardStyle.cornerRadius.dp
            val cardWidth = cardStyle.width.dp
            val shape = RoundedCornerShape(cornerRadius)
            val depthStyle: CardDepthStyle = LocalCardDepthStyle.current
            // The height is derived from the width: in portrait 1.5 times it, so a 120dp wide card
            // is 180dp tall; in landscape the width divided by the landscape aspect ratio.
            val cardHeight = if (LocalLandscapePosters.current) {
                cardWidth / PosterShape.LANDSCAPE.aspectRatio()
            } else {
                1.5f * cardWidth
            }
            Column(modifier = Modifier.width(cardWidth)) {
                Card(
                    onClick = {},
                    modifier = Modifier
                        .width(cardWidth)
                        .height(cardHeight)
                        .clearAndSetSemantics { }
                        .focusProperties(FocusDisabler),
                    shape = CardDefaults.shape(shape = shape),
                    colors = CardDefaults.colors(
                        containerColor = LocalSysalinColors.current.backgroundCard,
                        focusedContainerColor = LocalSysalinColors.current.backgroundCard
                    )
                ) {
                    PosterPlaceholderContent(shape, depthStyle)
                }
                // Reserves the space of the title and subtitle lines below the card
                val typography = MaterialTheme.typography
                // The spacer adds the label and title line heights, taking their numeric values as
                // dp; line heights of 16 and 24 give a 40dp spacer below the small top padding.
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = SysalinSpacing.Default.small)
                        .height((typography.labelMedium.lineHeight.value + typography.titleMedium.lineHeight.value).dp)
                )
            }
        }
    }
}
