/*
 * A ViewModel that owns a ViewModelStore created on demand. When the ViewModel is cleared, it
 * clears that store and drops it.
 */
package app.navigation;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelStore;

public final class ViewModelHolder extends ViewModel {
    public ViewModelStore store;

    @Override
    public final void onCleared() {
        ViewModelStore current = this.store;
        if (current != null) {
            current.clear();
        }

        // A later getViewModelStore call then builds a new store instead of reusing the cleared
        // one.
        this.store = null;
    }
}
