package viewmodelfactory

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.di.ProviderFactory
import viewmodelcomponent.AddonManagerHolder
import kotlin.reflect.KClass

/**
 * Hilt's view-model factory for app.di's components: a view model whose class name is among the
 * view models that ProviderFactory builds comes from a new view-model component; any other from
 * the delegate factory.
 */
class CreationScope(
    val settings: bc.b_2,
    val delegate: ViewModelProvider.Factory,
    val components: AddonManagerHolder,
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: KClass<T>, extras: CreationExtras): T {
        val index = ProviderFactory.VIEW_MODELS.indexOf(modelClass.java.name)
        if (index < 0) {
            return delegate.create(modelClass, extras)
        }
        val holder = components.build(SavedStateHandle.fromExtras(extras))
        val provider = holder.javaClass.getField("factory$index").get(holder) as bc.c_2
        @Suppress("UNCHECKED_CAST")
        return provider.get() as T
    }
}
