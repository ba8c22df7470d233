// Stand-in for runtime.CompositionLocal2, an invented-package name of Compose's dynamic ProvidableCompositionLocal
// (what compositionLocalOf makes): one type with the real one, so a provider sets it and current reads it.
package runtime

import androidx.compose.runtime.ProvidableCompositionLocal

class CompositionLocal2<T>(defaultFactory: () -> T) : ProvidableCompositionLocal<T>(defaultFactory)
