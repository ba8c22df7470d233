/*
 * Exposes the ViewModelStore in a ViewModelHolder as a ViewModelStoreOwner, creating the store the
 * first time it is requested.
 */
package app.navigation;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

public final class ViewModelStoreOwnerImpl implements ViewModelStoreOwner {
    public final ViewModelHolder holder;

    public ViewModelStoreOwnerImpl(ViewModelHolder holder) {
        this.holder = holder;
    }

    @Override
    public final ViewModelStore getViewModelStore() {
        ViewModelHolder current = this.holder;
        ViewModelStore existing = current.store;
        ViewModelStore store = existing;
        // Each call returns the same store until the holder clears it and sets it to null, after
        // which the next call creates a new store.
        if (existing == null) {
            store = new ViewModelStore();
            current.store = store;
        }

        return store;
    }
}
