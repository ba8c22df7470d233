package app.di;

/**
 * Builds the view model at index id of a view-model component, from the singleton services of
 * the ServiceComponent and the component's saved state.
 */
public final class ProviderFactory implements app.inject.Provider {
    public final ServiceComponent component;
    public final ScreenViewModelHolder holder;
    public final int id;

    public ProviderFactory(ServiceComponent component, ScreenViewModelHolder holder, int id) {
        this.component = component;
        this.holder = holder;
        this.id = id;
    }

    @Override
    public Object get() {
        switch (id) {
            default:
                throw new AssertionError(id);
        }
    }
}
