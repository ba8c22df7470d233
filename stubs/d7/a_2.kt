// Stand-in for d7.a_2, R8-merged androidx.compose.foundation.lazy statics as lowered code calls them: G is
// GridItemSpan(currentLineSpan), the span packed for g0.c_2; c0 the Hilt view-model factory of an owner.
package d7

object a_2 {
    /** createHiltViewModelFactory(owner), as hiltViewModel lowers it. */
    @JvmStatic
    fun c0(owner: androidx.lifecycle.ViewModelStoreOwner, composer: g1.n_2): androidx.lifecycle.ViewModelProvider.Factory? =
        androidx.hilt.navigation.compose.createHiltViewModelFactory(owner)

    @JvmStatic
    fun G(currentLineSpan: Int): Long = currentLineSpan.toLong()
}
