// Stand-in for androidx.hilt.navigation.compose.createHiltViewModelFactory: the factory hiltViewModel uses,
// here the owner's default factory (the activity's Hilt view-model factory), or null for an owner without one.
package androidx.hilt.navigation.compose

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

fun createHiltViewModelFactory(viewModelStoreOwner: ViewModelStoreOwner): ViewModelProvider.Factory? =
    (viewModelStoreOwner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
