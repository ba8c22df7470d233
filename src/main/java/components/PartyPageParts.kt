/*
 * Holds three small stateless composables shared by pages: a titled settings-style column, an
 * image loader with an error hook, and a marker for lists that can scroll further. Where they draw
 * text, they take its colour from LocalAppColors.
 */
package components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import app.theme.AppSpacing
import app.theme.LocalAppColors
import coil3.compose.AsyncImage

/** A settings-style page: its title and description over [content]; [compact] drops the description. */
@Composable
fun SettingsPage(title: String, description: String, compact: Boolean, content: @Composable () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize().padding(horizontal = 48.dp, vertical = AppSpacing.xl),
        verticalArrangement = Arrangement.spacedBy(AppSpacing.md),
    ) {
        Text(text = title, color = LocalAppColors.current.textPrimary, style = MaterialTheme.typography.headlineMedium)
        // With compact true, only the title and the content remain, so the content moves up by the
        // description and one gap.
        if (!compact) {
            Text(text = description, color = LocalAppColors.current.textSecondary, style = MaterialTheme.typography.bodyMedium)
        }
        content()
    }
}

/** An image loaded from [model]; [onError] is for a load that fails. */
@Composable
fun RemoteImage(
    model: Any?,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    onError: () -> Unit = {},
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale = ContentScale.Fit,
) {
    // onError is wrapped in a lambda because AsyncImage hands its error callback the failed state,
    // which this wrapper drops.
    AsyncImage(model = model, contentDescription = contentDescription, modifier = modifier, contentScale = contentScale, onError = { onError() }, alignment = alignment)
}

/** Marks a scrollable list that has more below its last visible item. */
@Composable
fun ScrollIndicator(state: LazyListState) {
    // canScrollForward is read during composition, so the arrow appears and disappears as the list
    // scrolls; at the end of the list nothing is drawn.
    if (state.canScrollForward) {
        Text(text = "\u2304", color = LocalAppColors.current.textSecondary)
    }
}
