/*
 * Creates the view model that keeps an activity-retained component. It reads the application's
 * ServiceComponent, wraps it in a RetainedComponent, and pairs it with a SavedStateHolder told
 * whether the context is a ComponentActivity.
 */
package viewmodelfactory

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.di.RetainedComponent
import app.di.ServiceComponent
import componentholder.RetainedComponentViewModel
import componentholder.SavedStateHolder
import kotlin.reflect.KClass

/**
 * Makes the activity-retained component's view model (kind 1): the component is built from the
 * application's ServiceComponent.
 */
class RetainedComponentFactory(val activity: Context, val kind: Int) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: KClass<T>, extras: CreationExtras): T {
        // Both casts throw ClassCastException when the application context, or its b() result, has
        // another type.
        val component = (activity.applicationContext as ac.b_2).b() as ServiceComponent
        @Suppress("UNCHECKED_CAST")
        return RetainedComponentViewModel(
            RetainedComponent(component),
            SavedStateHolder(activity is androidx.activity.ComponentActivity)
        ) as T
    }
}
