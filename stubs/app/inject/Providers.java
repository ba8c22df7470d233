// Stands in for Dagger's Providers helper: hands a factory on as a provider, unmemoized.
package app.inject;

public final class Providers {
    private Providers() {
    }

    public static Provider of(Provider factory) {
        return factory;
    }
}
