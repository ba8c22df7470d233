// Stand-in for androidx.compose.ui.platform.LocalLifecycleOwner: the composition's lifecycle owner, which is the
// hosting activity (LocalContext) unless a composition provides another.
package androidx.compose.ui.platform

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.lifecycle.LifecycleOwner

object LocalLifecycleOwner {
    private val local: ProvidableCompositionLocal<LifecycleOwner?> = compositionLocalOf { null }

    val current: LifecycleOwner
        get() = local.current ?: (LocalContext.current as? LifecycleOwner) ?: error("No LifecycleOwner in this composition")
}
