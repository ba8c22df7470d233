/*
 * Shows a modal dialog whose rounded panel stacks a title, a subtitle when one is given, and the
 * caller's content in a column spaced by AppSpacing.sm, coloured from LocalAppColors. Back or an
 * outside tap goes to onDismissRequest.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import app.theme.AppSpacing
import app.theme.LocalAppColors

/**
 * The settings screens' dialog: a panel [width] wide with the title, the subtitle when there is
 * one, then the content, which scrolls when [scrollable]; back dismisses it.
 */
@Composable
fun SettingsDialog(
    onDismissRequest: () -> Unit,
    title: String,
    subtitle: String? = null,
    width: Dp = 420.dp,
    scrollable: Boolean = true,
    content: @Composable () -> Unit,
) {
    Dialog(onDismissRequest = onDismissRequest) {
        val colors = LocalAppColors.current
        // Clip comes before background so the card colour fills only the rounded shape, and
        // padding comes last so the 20.dp inset sits inside that colour.
        val panel = Modifier.width(width).clip(RoundedCornerShape(16.dp)).background(colors.cardBackground).padding(20.dp)
        // verticalScroll is added after the padding, so the scrolling area stays inside the fixed
        // 20.dp inset.
        Column(
            modifier = if (scrollable) panel.verticalScroll(rememberScrollState()) else panel,
            verticalArrangement = Arrangement.spacedBy(AppSpacing.sm),
        ) {
            Text(text = title, color = colors.textPrimary, style = MaterialTheme.typography.titleLarge)
            // A null, empty or blank subtitle adds no row, so no extra spacedBy gap appears.
            if (!subtitle.isNullOrBlank()) {
                Text(text = subtitle, color = colors.textSecondary, style = MaterialTheme.typography.bodySmall)
            }
            content()
        }
    }
}
