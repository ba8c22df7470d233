// Stands in for Dagger's DoubleCheck.provider: a provider that builds its value once.
package inject;

import app.inject.Provider;

public final class Providers {
    private Providers() {
    }

    public static Provider memoize(Provider factory) {
        bc.c_2 once = bc.a_2.a(factory);
        return once::get;
    }
}
