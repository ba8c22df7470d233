/*
 * Draws one character as a button label, centred across the full width of the row, in the theme's
 * medium body text style.
 */
package app.settings

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text

@Composable
fun RowScope.ButtonLabelContent(symbol: Char) {
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        // The Char becomes a one-letter String because Text takes a String.
        Text(
            text = symbol.toString(),
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
