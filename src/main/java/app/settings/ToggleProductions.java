/*
 * Immutable SettingsAction holding one enabled flag, compared and hashed by that flag only.
 */
package app.settings;

import androidx.datastore.preferences.protobuf.n_2;

public final class ToggleProductions extends SettingsAction {
    public final boolean enabled;

    public ToggleProductions(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final boolean equals(Object object) {
        if (this != object) {
            // Another class, including another SettingsAction subclass, is never equal to this one
            // even with the same flag.
            if (!(object instanceof ToggleProductions)) {
                return false;
            }
            ToggleProductions other = (ToggleProductions) object;
            return this.enabled == other.enabled;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Matches equals: true hashes to 1231, false to 1237.
        return Boolean.hashCode(this.enabled);
    }

    @Override
    public final String toString() {
        return n_2.i("ToggleProductions(enabled=", ")", this.enabled);
    }
}
