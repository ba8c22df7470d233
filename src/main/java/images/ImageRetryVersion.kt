package images

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * The retry version of the image at [path]: 0 for its first load. A new path starts again at 0.
 * A card builds its request's memory cache key from it, so a higher version loads the image anew.
 */
@Composable
fun rememberImageRetryVersion(path: String?): Int = remember(path) { 0 }
