/*
 * Shows a full-screen error with a retry button; it keeps no state, so what a retry does is left
 * wholly to the caller's onRetry, and the message is shown as given.
 */
package common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Button
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import app.theme.LocalAppColors
import com.sysalin.tv.R

/** A full-screen error: the message, and a button that retries. */
@Composable
fun ErrorState(message: String, onRetry: () -> Unit, modifier: Modifier = Modifier) {
    // The Box fills whatever space the caller's modifier allows and centres the column in it, so
    // the message sits in the middle of the screen.
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // The message and the button are 16 dp apart and centred horizontally on each other.
        Column(
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = message,
                color = LocalAppColors.current.textSecondary,
                style = MaterialTheme.typography.bodyLarge
            )
            Button(onClick = onRetry) {
                Text(text = stringResource(R.string.action_retry))
            }
        }
    }
}
