/*
 * A minimal LifecycleOwner backed by its own LifecycleRegistry. LifecycleDisposable uses one as a
 * throwaway owner for the navigator.
 */
package app.navigation;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public final class LifecycleOwnerHolder implements LifecycleOwner {
    public final LifecycleRegistry registry = new LifecycleRegistry(this);

    @Override
    public final Lifecycle getLifecycle() {
        return this.registry;
    }
}
