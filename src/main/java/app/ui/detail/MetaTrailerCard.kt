/*
 * Draws one trailer as a TV Card whose width and corner come from the poster style, with a preview
 * key handler on the card. Inside the card sit a fixed-size thumbnail box, a one-line title and an
 * optional description line. Colours come from the app's colour local and text styles from the TV
 * Material theme.
 */
package app.ui.detail

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import app.theme.LocalAppColors
import app.ui2.PosterCardStyle
import coil3.compose.AsyncImage
import com.sysalin.tv.domain.model.MetaPreview

/**
 * A trailer of the detail page's trailer row: its thumbnail at [cardStyle]'s size, its name and
 * its type/language line below. Clicking it plays the trailer; Up calls [onNavigateUp] when given.
 */
@Composable
fun MetaTrailerCard(
    preview: MetaPreview,
    cardStyle: PosterCardStyle,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    onNavigateUp: (() -> Unit)? = null,
) {
    // Read once per composition: textPrimary colours the title and textMuted the description.
    val colors = LocalAppColors.current
    Card(
        onClick = onClick,
        modifier = modifier
            .width(cardStyle.width.dp)
            .onPreviewKeyEvent { event ->
                if (onNavigateUp != null && event.type == KeyEventType.KeyDown && event.key == Key.DirectionUp) {
                    // Only a KeyDown of Up reaches this call, and only when a callback was given;
                    // the matching KeyUp returns false.
                    onNavigateUp()
                    // Returning true consumes the key, so the default upward focus move does not
                    // also happen.
                    true
                } else {
                    // Every other key, and Up when onNavigateUp is null, passes on to the card and
                    // normal focus search.
                    false
                }
            },
        shape = CardDefaults.shape(shape = RoundedCornerShape(cardStyle.cornerRadius.dp)),
    ) {
        // The box fixes the thumbnail area at the style's width and height, so titles line up
        // across cards whatever the image size.
        Box(modifier = Modifier.size(cardStyle.width.dp, cardStyle.height.dp)) {
            AsyncImage(model = preview.poster, contentDescription = preview.name, modifier = Modifier.fillMaxWidth(), contentScale = ContentScale.Crop)
        }
        Text(
            text = preview.name,
            modifier = Modifier.padding(top = 8.dp),
            color = colors.textPrimary,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.titleSmall,
        )
        // No second line is drawn when description is null, so such cards are one line shorter.
        preview.description?.let {
            Text(text = it, color = colors.textMuted, maxLines = 1, style = MaterialTheme.typography.bodySmall)
        }
    }
}
