package components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import coil3.compose.AsyncImage

/** A profile backdrop from the profile's own image [url], cropped to fill [modifier]. */
@Composable
fun CustomUrlBackground(url: String, contentDescription: String?, modifier: Modifier = Modifier) {
    AsyncImage(model = url, contentDescription = contentDescription, modifier = modifier, contentScale = ContentScale.Crop)
}
