/*
 * SettingsAction carrying one boolean. Equality and hash depend only on enabled, and the
 * instanceof check keeps it unequal to ToggleEnabled even when both hold the same value.
 */
package app.settings;

import androidx.datastore.preferences.protobuf.n_2;

public final class ToggleDetails extends SettingsAction {
    public final boolean enabled;

    public ToggleDetails(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean equals(Object obj) {
        return this == obj || ((obj instanceof ToggleDetails) && this.enabled == ((ToggleDetails) obj).enabled);
    }

    public int hashCode() {
        return Boolean.hashCode(this.enabled);
    }

    public String toString() {
        return n_2.i("ToggleDetails(enabled=", ")", this.enabled);
    }
}
