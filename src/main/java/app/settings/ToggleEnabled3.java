package app.settings;

import androidx.datastore.preferences.protobuf.StringJoins;

/**
 * Boolean holder with value equality. It extends nothing here.
 */
public final class ToggleEnabled3 {
    public final boolean enabled;

    public ToggleEnabled3(boolean enabled) {
        this.enabled = enabled;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof ToggleEnabled3) && this.enabled == ((ToggleEnabled3) obj).enabled;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return Boolean.hashCode(this.enabled);
    }

    @Override // java.lang.Object
    public final String toString() {
        // The printed name drops the trailing 3, for example ToggleEnabled(enabled=true).
        return StringJoins.joinBoolean("ToggleEnabled(enabled=", ")", this.enabled);
    }
}
