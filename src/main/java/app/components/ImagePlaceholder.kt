package app.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme.LocalAppColors

/** Where a card has no image: its area filled with the theme's surface colour. */
@Composable
fun ImagePlaceholder(modifier: Modifier = Modifier) {
    Box(modifier = modifier.fillMaxSize().background(LocalAppColors.current.surface))
}
