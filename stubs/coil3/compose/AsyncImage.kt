// Stand-in for coil3.compose.AsyncImage (Coil 3): an image node for a model, described by its content description.
// A local file the model names (a File or a file: address) that is not there fails its load, which onError hears, as
// with coil; nothing is fetched from the network or drawn here, so no other load reports.
package coil3.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.emitNode
import java.io.File
import java.net.URI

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
    if (onError != null && missingLocalFile(model)) {
        LaunchedEffect(model) { onError(AsyncImagePainter.State.Error(error)) }
    }
}

private fun missingLocalFile(model: Any?): Boolean = when {
    model is File -> !model.exists()
    model is String && model.startsWith("file:") -> runCatching { !File(URI(model)).exists() }.getOrDefault(true)
    else -> false
}
