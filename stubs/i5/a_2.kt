// Stand-in for i5.a_2, the minified LocalViewModelStoreOwner: a is its current owner.
package i5

import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner

object a_2 {
    @JvmStatic
    fun a(composer: g1.n_2): ViewModelStoreOwner? = LocalViewModelStoreOwner.current
}
