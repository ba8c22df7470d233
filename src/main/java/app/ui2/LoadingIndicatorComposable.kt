package app.ui2

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.tv.material3.CircularProgressIndicator

/**
 * The loading spinner, centred in [modifier]'s box: the source form Kotlin screens call.
 * LoadingIndicator.showLoadingIndicator is its lowered form (a spinner frame drawn with the theme
 * palette's brush).
 */
@Composable
fun LoadingIndicator(modifier: Modifier = Modifier) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        CircularProgressIndicator()
    }
}
