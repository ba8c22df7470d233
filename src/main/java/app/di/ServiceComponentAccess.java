package app.di;

/**
 * The activity component's way to the application's ServiceComponent, from which MainActivity's
 * fields are injected.
 */
public interface ServiceComponentAccess {
    ServiceComponent getServiceComponent();
}
