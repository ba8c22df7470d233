/*
 * A DeviceMemory subclass wrapping a single enabled flag that decides equals and hashCode.
 */
package app.settings;

import androidx.datastore.preferences.protobuf.n_2;

public final class ToggleAudience extends DeviceMemory {
    public final boolean enabled;

    public ToggleAudience(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final boolean equals(Object object) {
        if (this != object) {
            // Null or a different class fails instanceof and returns false; identical references
            // skip the check.
            if (!(object instanceof ToggleAudience)) {
                return false;
            }
            ToggleAudience other = (ToggleAudience) object;
            return this.enabled == other.enabled;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Yields 1231 for true and 1237 for false.
        return Boolean.hashCode(this.enabled);
    }

    @Override
    public final String toString() {
        return n_2.i("ToggleAudience(enabled=", ")", this.enabled);
    }
}
