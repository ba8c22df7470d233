// Stand-in for androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner: the composition's view-model store owner,
// which is the hosting activity (LocalContext) unless a composition provides another.
package androidx.lifecycle.viewmodel.compose

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelStoreOwner

object LocalViewModelStoreOwner {
    private val local: ProvidableCompositionLocal<ViewModelStoreOwner?> = compositionLocalOf { null }

    val current: ViewModelStoreOwner?
        get() = local.current ?: (LocalContext.current as? ViewModelStoreOwner)
}
