package componentholder

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import viewmodelfactory.RetainedComponentFactory

/**
 * The activity's component manager (Hilt's ActivityComponentManager for the generated components of
 * app.di): builds the activity's component, an ActivityComponent, from the retained component kept in
 * the activity's ViewModelStore.
 */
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
        return app.di.ActivityComponent(holder.dependency, holder).also { component = it }
    }
}
