/*
 * Base activity that lazily creates one component holder per activity, exposes it as the generated
 * component and links a retained ViewModel's saved-state holder to it. The constructor registers
 * an injector that runs once a context is available. onCreate gets or creates
 * RetainedComponentViewModel from the holder's owner store, attaches its saved-state holder to the
 * component holder and fills in creation extras if none are set. onDestroy clears those extras.
 * The ViewModel factory wraps the default factory with settings and components read from an entry
 * point.
 */
package app.di

import activity.HostActivity
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.sysalin.tv.MainActivity
import componentholder.ActivityComponentHolder
import componentholder.RetainedComponentViewModel
import componentmanager.Marker
import app.library.PreferenceKeys
import viewmodelcomponent.AddonManagerHolder
import viewmodelfactory.CreationScope
import viewmodelfactory.Initializable
import viewmodelfactory.RetainedComponentFactory
import viewmodelprovider.StoreViewModelProvider
import java.util.Objects

abstract class InjectedActivity : HostActivity(), Marker {
    /**
     * Volatile, so the unlocked read in getComponentManager sees a fully built holder that another
     * thread published.
     */
    @JvmField
    @Volatile
    var componentManager: ActivityComponentHolder? = null
    @JvmField
    val componentLock = Any()
    @JvmField
    var injected: Boolean = false

    init {
        // The cast requires every subclass to be MainActivity; any other subclass throws
        // ClassCastException when it is constructed.
        addOnContextAvailableListener(MainActivityInjector(this as MainActivity))
    }

    final override fun generatedComponent(): Any {
        return getComponentManager().generatedComponent()
    }

    final override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        val defaultFactory = super.defaultViewModelProviderFactory
        // Each read of this property resolves the entry point again and builds a new
        // CreationScope.
        val provider = PreferenceKeys.entryPoint(Initializable::class.java, this) as ActivityComponent
        val settings = provider.a()
        val components = AddonManagerHolder(provider.context, provider.components)
        return CreationScope(settings, Objects.requireNonNull(defaultFactory), components)
    }

    fun getComponentManager(): ActivityComponentHolder {
        // Double-checked locking: the outer check avoids taking the lock once the holder exists,
        // and the inner check makes two racing threads create only one holder.
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = ActivityComponentHolder(this)
                }
            }
        }
        return componentManager!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val manager = getComponentManager()
        val retainedHolder = manager.retainedHolder
        val owner = retainedHolder.owner
        val factory = RetainedComponentFactory(retainedHolder.activity, 1)
        val viewModelStore = owner.viewModelStore
        val creationExtras = owner.defaultViewModelCreationExtras
        val arrayStooreFactory = StoreViewModelProvider(viewModelStore, factory, creationExtras)
        val modelClass = RetainedComponentViewModel::class
        // The key uses the same format as ViewModelProvider's default key, so this lookup finds
        // the same instance as a plain get by class on that store.
        val key = modelClass.qualifiedName
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        val viewModel = (arrayStooreFactory
            .getViewModel("androidx.lifecycle.ViewModelProvider.DefaultKey:$key", modelClass))

        val savedStateHolder = viewModel.savedStateHolder
        manager.savedStateHolder = savedStateHolder
        // Extras are set only when absent; a holder that still has extras keeps them, and a holder
        // whose saved-state side does not extend ComponentActivity fails fast.
        if (savedStateHolder.extras == null) {
            val extras = manager.activity.defaultViewModelCreationExtras
            if (savedStateHolder.extendsComponentActivity) {
                savedStateHolder.extras = extras
            } else {
                throw IllegalStateException(
                    "setExtras should only be called for an Activity that extends ComponentActivity"
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        val savedStateHolder = getComponentManager().savedStateHolder
        // Clearing the extras lets the next onCreate on a new activity instance store its own
        // extras through the null check above.
        if (savedStateHolder != null) {
            savedStateHolder.extras = null
        }
    }
}
