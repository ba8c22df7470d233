// Stands in for Hilt's ActivityComponentManager: builds the activity's component (SettingsProvider)
// from the retained component kept in the activity's ViewModelStore.
package componentholder

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import viewmodelfactory.RetainedComponentFactory

class ActivityComponentHolder(val activity: ComponentActivity) {
    class RetainedHolder(val activity: ComponentActivity) {
        val owner: ComponentActivity get() = activity
    }

    val retainedHolder = RetainedHolder(activity)
    var savedStateHolder: SavedStateHolder? = null
    private var component: Any? = null

    fun generatedComponent(): Any {
        component?.let { return it }
        val retained = ViewModelProvider.create(
            activity.viewModelStore, RetainedComponentFactory(activity, 1), activity.defaultViewModelCreationExtras
        )["androidx.lifecycle.ViewModelProvider.DefaultKey:" + RetainedComponentViewModel::class.qualifiedName,
            RetainedComponentViewModel::class]
        val holder = retained.component
        return app.di.SettingsProvider(holder.dependency, holder).also { component = it }
    }
}
