package app.di;

/**
 * Builds the service at index id of the ServiceComponent, taking the services it depends on from
 * the component's providers. ServiceComponent wraps each factory so that most services are built
 * once.
 */
public final class ServiceFactory implements app.inject.Provider {
    public final ServiceComponent component;
    public final int id;

    public ServiceFactory(ServiceComponent component, int id) {
        this.component = component;
        this.id = id;
    }

    @Override
    public Object get() {
        ServiceComponent c = component;
        switch (id) {
            default:
                throw new AssertionError(id);
        }
    }
}
