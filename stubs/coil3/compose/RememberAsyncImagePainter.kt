// Stand-in for coil3.compose.rememberAsyncImagePainter (Coil 3): a painter of a remote model; nothing is fetched or drawn here.
package coil3.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun rememberAsyncImagePainter(model: Any?): AsyncImagePainter = remember(model) { object : AsyncImagePainter() {} }
