/*
 * Abstract hook; subclasses define what happens to a given ViewModel.
 */
package androidx.lifecycle;

public abstract class ViewModelCleaner {
    public abstract void onCleared(ViewModel viewModel) ;
}
