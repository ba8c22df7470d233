// Stand-in for androidx.compose.runtime.StaticProvidableCompositionLocal (Compose runtime, Android-only; not served) under the
// name playback.SharedLimiter uses: a CompositionLocal whose value CompositionLocalProvider sets, else its default.
package app.ui

import androidx.compose.runtime.ProvidableCompositionLocal

class LocalHolder<T>(defaultFactory: () -> T) : ProvidableCompositionLocal<T>(defaultFactory)
