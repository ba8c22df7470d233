package app.settings;

import kotlin.jvm.functions.Function0;

/**
 * Reads one value from the view model per classId. Ids 0 to 2 return state already held there. Any
 * other id reads the wordmark bytes from the app context instead of the cached copy.
 */
public final class StateReader implements Function0 {
    public final int classId;
    public final HomeViewModel viewModel;

    public StateReader(HomeViewModel viewModel, int i) {
        this.classId = i;
        this.viewModel = viewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                return this.viewModel.getMutableUiState().getValue().customPosterUrlPattern;
            case 1:
                return this.viewModel.mutableCatalogState.getValue().getStreamBadgeSettings();
            // Id 2 and the rest stand in left-out StateReaderPending.java: they need names that are not in the build.
            default:
                throw new kotlin.NotImplementedError("StateReader id " + this.classId + ": see StateReaderPending.java");
        }
    }
}
