// Only a frame for the last kind of app.home.CatalogResetAction (CatalogResetAction.kt) moved aside
// unchanged: HomeViewModel.handleEvent and ResetMode are in no file of src or stubs (see leftout.txt);
// the function and when lines around it are only a frame.
package app.home

internal fun CatalogResetAction.invokePending() {
        when (kind) {
            else -> viewModel.handleEvent(ResetMode.ALL)
        }
}
