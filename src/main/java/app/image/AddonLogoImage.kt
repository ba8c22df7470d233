/*
 * Loads and draws an addon's logo with Coil's AsyncImage from the url in AddonLogo, passing the
 * caller's description, modifier and content scale through unchanged.
 */
package app.image

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import coil3.compose.AsyncImage

/** Draws an addon's logo from its address. */
@Composable
fun AddonLogoImage(source: AddonLogo, contentDescription: String?, modifier: Modifier, contentScale: ContentScale) {
    AsyncImage(model = source.url, contentDescription = contentDescription, modifier = modifier, contentScale = contentScale)
}
