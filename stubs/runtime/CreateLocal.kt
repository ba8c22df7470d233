// Stand-in for androidx.compose.runtime.compositionLocalOf under an invented name (runtime.createLocal); it makes the same local.
package runtime

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

fun <T> createLocal(defaultFactory: () -> T): ProvidableCompositionLocal<T> = compositionLocalOf(defaultFactory = defaultFactory)
