package app.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import app.theme.LocalAppColors

/** One paragraph of the crash-report help (DialogContentLambda3 kind 1): its title above its text. */
@Composable
internal fun SentryHelpRow(title: String, body: String) {
    Column {
        Text(text = title, color = LocalAppColors.current.textPrimary, style = MaterialTheme.typography.titleSmall)
        Text(text = body, color = LocalAppColors.current.textSecondary, style = MaterialTheme.typography.bodySmall)
    }
}
