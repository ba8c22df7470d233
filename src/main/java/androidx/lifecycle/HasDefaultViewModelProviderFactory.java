/*
 * Lets an owner supply a default view model factory and its creation extras.
 */
package androidx.lifecycle;

import viewmodel.CreationExtras;

public interface HasDefaultViewModelProviderFactory {
    ViewModelProviderFactory getDefaultViewModelProviderFactory();

    CreationExtras getDefaultViewModelCreationExtras();
}
