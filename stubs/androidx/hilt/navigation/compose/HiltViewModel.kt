// Stand-in for androidx.hilt.navigation.compose.hiltViewModel: the owner's view model of that class, made by the
// owner's default factory (the Hilt view-model factory of the activity).
package androidx.hilt.navigation.compose

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner

inline fun <reified VM : ViewModel> hiltViewModel(
    viewModelStoreOwner: ViewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    },
    key: String? = null,
): VM {
    val provider = if (viewModelStoreOwner is HasDefaultViewModelProviderFactory) {
        ViewModelProvider.create(
            viewModelStoreOwner.viewModelStore,
            viewModelStoreOwner.defaultViewModelProviderFactory,
            viewModelStoreOwner.defaultViewModelCreationExtras,
        )
    } else {
        ViewModelProvider.create(viewModelStoreOwner)
    }
    return if (key != null) provider[key, VM::class] else provider[VM::class]
}
