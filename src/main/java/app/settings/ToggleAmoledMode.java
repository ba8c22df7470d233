/*
 * Immutable SettingsAction carrying one Boolean and compared by value: instances are equal exactly
 * when enabled matches, and hashCode follows Boolean.hashCode, giving 1231 for true and 1237 for
 * false.
 */
package app.settings;

import androidx.datastore.preferences.protobuf.n_2;

public final class ToggleAmoledMode extends SettingsAction {
    public final boolean enabled;

    public ToggleAmoledMode(final boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final boolean equals(final Object o) {
        return this == o || (o instanceof ToggleAmoledMode && this.enabled == ((ToggleAmoledMode)o).enabled);
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.enabled);
    }

    @Override
    public final String toString() {
        return n_2.i("ToggleAmoledMode(enabled=", ")", this.enabled);
    }
}
