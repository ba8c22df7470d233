// Stand-in for d7.a_2, R8-merged androidx.compose.foundation.lazy statics as lowered code calls them: G is
// GridItemSpan(currentLineSpan), the span packed for g0.c_2; c0 the Hilt view-model factory of an owner; H LazyColumn.
package d7

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

object a_2 {
    /** createHiltViewModelFactory(owner), as hiltViewModel lowers it. */
    @JvmStatic
    fun c0(owner: androidx.lifecycle.ViewModelStoreOwner, composer: Composer): androidx.lifecycle.ViewModelProvider.Factory? =
        androidx.hilt.navigation.compose.createHiltViewModelFactory(owner)

    @JvmStatic
    fun G(currentLineSpan: Int): Long = currentLineSpan.toLong()

    /**
     * LazyColumn(modifier, state, contentPadding, verticalArrangement, ..., content) as the speed panel lowers it; the
     * arguments it leaves null or false (alignment, fling, reverse, overscroll) keep their defaults.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun H(modifier: Modifier?, state: f0.i0_2, contentPadding: PaddingValues, verticalArrangement: Arrangement.HorizontalOrVertical, horizontalAlignment: Any?,
        flingBehavior: Any?, reverseLayout: Boolean, overscrollEffect: Any?, content: Function1<*, *>, composer: Composer, changed: Int, defaults: Int) =
        androidx.compose.foundation.lazy.LazyColumn(
            (modifier ?: w1.n_2.b), state, contentPadding,
            verticalArrangement = verticalArrangement as androidx.compose.foundation.layout.Arrangement.Vertical,
        ) { (content as (f0.i_2) -> Unit)(this) }
}
