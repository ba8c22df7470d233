// Stand-in for androidx.navigation.NavBackStackEntry: one destination on the back stack, with its arguments.
package androidx.navigation

import android.os.Bundle
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

class NavBackStackEntry(
    val destination: NavDestination,
    val arguments: Bundle?,
    val id: String,
    private val host: ViewModelStoreOwner? = null,
    /** The view models scoped to this entry (those of the entry it takes over, when it takes one over). */
    override val viewModelStore: ViewModelStore = ViewModelStore(),
    /** State a screen leaves for the entry, e.g. the focus to restore when it shows again. */
    val savedStateHandle: androidx.lifecycle.s0_2 = androidx.lifecycle.s0_2(),
) : ViewModelStoreOwner, HasDefaultViewModelProviderFactory {
    /** This entry with other arguments, as a single-top navigation to its destination leaves it: same id, view models and state. */
    internal fun withArguments(args: Bundle?) = NavBackStackEntry(destination, args, id, host, viewModelStore, savedStateHandle)

    /**
     * The stand-in NavHost leaves a screen's hiltViewModel() to the host (the activity), so a view model that the entry
     * makes by its class is the host's instance, the one the entry's screen holds; without a host, a new instance.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: KClass<T>, extras: CreationExtras): T =
            host?.let { ViewModelProvider.create(it)[modelClass] }
                ?: ViewModelProvider.NewInstanceFactory.instance.create(modelClass, extras)
    }

    /**
     * Clears this entry's view models as it leaves the back stack. An instance that the host's store holds was made
     * through the host (above) and is the host's: it stays.
     */
    internal fun clearViewModels() {
        val hostModels = host?.viewModelStore?.let { store -> store.keys().map { store[it] } }.orEmpty()
        val own = ViewModelStore()
        for (key in viewModelStore.keys()) {
            val model = viewModelStore[key] ?: continue
            if (hostModels.none { it === model }) own.put(key, model)
        }
        own.clear()
    }

    fun arguments(): Bundle? = arguments
    fun savedState(): androidx.lifecycle.s0_2 = savedStateHandle

    override fun toString(): String = "NavBackStackEntry(${destination.route}, $id)"
}
