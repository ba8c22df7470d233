/*
 * SettingsAction with a single enabled flag, equal to another ToggleEnabled only when the flags
 * match. hashCode is Boolean.hashCode(enabled), which is 1231 for true and 1237 for false.
 */
package app.settings;

import androidx.datastore.preferences.protobuf.n_2;

public final class ToggleEnabled extends SettingsAction {
    public final boolean enabled;

    public ToggleEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean equals(Object obj) {
        return this == obj || ((obj instanceof ToggleEnabled) && this.enabled == ((ToggleEnabled) obj).enabled);
    }

    public int hashCode() {
        return Boolean.hashCode(this.enabled);
    }

    public String toString() {
        return n_2.i("ToggleEnabled(enabled=", ")", this.enabled);
    }
}
