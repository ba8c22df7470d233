package details

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.text.style.TextOverflow
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import theme.LocalAppColors

/**
 * A title's overview cut to [maxLines] lines (the post-play details, app.dispatch.RecommendationContent): it takes
 * focus through [focusRequester], up and down move to [upFocusRequester] and [downFocusRequester], a click runs
 * [onClick] (the caller opens the whole text), and [onNavigate] hears whether it holds focus.
 */
@Composable
fun ExpandableOverview(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier,
    maxLines: Int,
    focusRequester: FocusRequester,
    upFocusRequester: FocusRequester,
    downFocusRequester: FocusRequester,
    onNavigate: (Boolean) -> Unit
) {
    Text(
        text = text,
        modifier = modifier
            .focusRequester(focusRequester)
            .focusProperties {
                up = upFocusRequester
                down = downFocusRequester
            }
            .onFocusChanged { onNavigate(it.isFocused) }
            .clickable(onClick = onClick),
        color = LocalAppColors.current.secondaryText,
        overflow = TextOverflow.Ellipsis,
        maxLines = maxLines,
        style = MaterialTheme.typography.bodyLarge
    )
}
