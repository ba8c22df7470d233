/*
 * Holds one immutable boolean with value equality and a matching hash. Unlike the neighbouring
 * toggle classes, it extends no base class.
 */
package app.settings;

import androidx.datastore.preferences.protobuf.StringJoins;

public final class ToggleBellebexEnabled {
    public final boolean enabled;

    public ToggleBellebexEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The class is final, so only exact ToggleBellebexEnabled instances with the same flag
        // compare equal.
        return (obj instanceof ToggleBellebexEnabled) && this.enabled == ((ToggleBellebexEnabled) obj).enabled;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Hashes the same boolean that equals compares, so equal objects hash alike.
        return Boolean.hashCode(this.enabled);
    }

    @Override // java.lang.Object
    public final String toString() {
        // The printed name is ToggleEnabled, for example ToggleEnabled(enabled=true).
        return StringJoins.joinBoolean("ToggleEnabled(enabled=", ")", this.enabled);
    }
}
