/*
 * Cleanup handle returned from a disposable effect, run when the effect leaves composition. It
 * keeps state when the activity is only being recreated. Otherwise it gives the navigator a
 * throwaway lifecycle owner and clears the view model store held by ViewModelHolder.
 */
package app.navigation;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ViewModelStore;

import compose.DisposableEffectResult;

import navigation.Navigator;

public final class LifecycleDisposable implements DisposableEffectResult {
    public final Activity activity;
    public final Lifecycle lifecycleOwner;
    public final Navigator navController;
    public final ViewModelHolder viewModelHolder;

    public LifecycleDisposable(Activity activity, Lifecycle lifecycleOwner, Navigator navController, ViewModelHolder viewModelHolder) {
        this.activity = activity;
        this.lifecycleOwner = lifecycleOwner;
        this.navController = navController;
        this.viewModelHolder = viewModelHolder;
    }

    @Override
    public final void dispose() {
        // Nothing is torn down while the activity is only being recreated.
        Activity current = this.activity;
        if (current != null && current.isChangingConfigurations()) {
            return;
        }

        // This block runs only when the value read from the registry is not DESTROYED.
        Lifecycle.State state = ((LifecycleRegistry) this.lifecycleOwner).d;
        Lifecycle.State destroyed = Lifecycle.State.DESTROYED;
        if (state != destroyed) {
            // A fresh owner is handed to the navigator between the calls with CREATED and
            // DESTROYED, so the navigator stops following the composition's lifecycle.
            LifecycleOwnerHolder owner = new LifecycleOwnerHolder();
            Lifecycle.State created = Lifecycle.State.CREATED;
            LifecycleRegistry registry = owner.registry;
            registry.g(created);
            navController.setLifecycleOwner(owner);
            registry.g(destroyed);
        }

        ViewModelHolder holder = this.viewModelHolder;
        ViewModelStore store = holder.store;
        if (store != null) {
            store.clear();
        }

        // Setting the store to null makes ViewModelStoreOwnerImpl build a new store the next time
        // one is requested.
        holder.store = null;
    }
}
