/*
 * Immutable SettingsAction holding one enabled flag. Equality is by that flag alone, so equal
 * instances share Boolean.hashCode, which is 1231 when true and 1237 when false.
 */
package app.settings;

import androidx.datastore.preferences.protobuf.n_2;

public final class ToggleNetworks extends SettingsAction {
    public final boolean enabled;

    public ToggleNetworks(final boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final boolean equals(final Object o) {
        return this == o || (o instanceof ToggleNetworks && this.enabled == ((ToggleNetworks)o).enabled);
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.enabled);
    }

    @Override
    public final String toString() {
        return n_2.i("ToggleNetworks(enabled=", ")", this.enabled);
    }
}
