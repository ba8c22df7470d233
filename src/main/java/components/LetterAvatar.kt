package components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import app.theme.LocalAppColors

/** Stands in for a missing image: the first letter of [name], upper-cased, centred on the placeholder fill. */
@Composable
fun LetterAvatar(name: String) {
    val colors = LocalAppColors.current
    Box(modifier = Modifier.fillMaxSize().background(colors.cardPlaceholder), contentAlignment = Alignment.Center) {
        Text(
            text = name.trim().take(1).uppercase(),
            color = colors.textPrimary,
            style = MaterialTheme.typography.headlineMedium,
        )
    }
}
