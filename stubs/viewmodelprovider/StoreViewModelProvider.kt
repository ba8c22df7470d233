// Stands in for androidx.lifecycle's ViewModelProviderImpl under the name the code uses.
package viewmodelprovider

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

class StoreViewModelProvider(
    val store: ViewModelStore,
    val factory: ViewModelProvider.Factory,
    val extras: CreationExtras,
) {
    /**
     * This builds a new provider on each call, and the store keeps the model under key.
     */
    fun <T : ViewModel> getViewModel(key: String, modelClass: KClass<T>): T =
        ViewModelProvider.create(store, factory, extras)[key, modelClass]
}
