// Stand-in for androidx.lifecycle.compose.LocalLifecycleOwner: the same lifecycle owner as the
// androidx.compose.ui.platform.LocalLifecycleOwner stand-in (the hosting activity unless a composition provides another).
package androidx.lifecycle.compose

import androidx.lifecycle.LifecycleOwner

object LocalLifecycleOwner {
    val current: LifecycleOwner
        get() = androidx.compose.ui.platform.LocalLifecycleOwner.current
}
