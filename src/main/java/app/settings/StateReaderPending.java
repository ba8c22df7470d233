package app.settings;

// StateReader id 2 and the rest, moved aside unchanged: they read wordmarkBytes, appContext and
// AppUtils2.readWordmarkBytes, which the layout-settings HomeViewModel and the build do not hold.
public final class StateReaderPending {
    public final int classId;
    public final HomeViewModel viewModel;

    public StateReaderPending(HomeViewModel viewModel, int i) {
        this.classId = i;
        this.viewModel = viewModel;
    }

    public final Object invoke() {
        switch (this.classId) {
            case 2:
                return (byte[]) this.viewModel.wordmarkBytes.getValue();
            default:
                return app.util2.AppUtils2.readWordmarkBytes(this.viewModel.appContext);
        }
    }
}
