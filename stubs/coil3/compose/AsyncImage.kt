// Stand-in for coil3.compose.AsyncImage (Coil 3): an image node for a remote model, described by its content
// description; nothing is fetched or drawn here, so neither onSuccess nor onError is called.
package coil3.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.emitNode

@Composable
fun AsyncImage(
    model: Any?,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Fit,
    onSuccess: ((Any) -> Unit)? = null,
    onError: ((Any) -> Unit)? = null,
    placeholder: Painter? = null,
    error: Painter? = null,
    fallback: Painter? = null,
    imageLoader: coil3.ImageLoader? = null,
    alignment: Alignment = Alignment.Center,
) {
    emitNode("AsyncImage", modifier) {}
}
