/*
 * Immutable DeviceMemory value carrying one boolean; two instances are equal, and hash alike,
 * exactly when their flags match.
 */
package app.settings;

import androidx.datastore.preferences.protobuf.StringJoins;

public final class ToggleShowOnHero extends DeviceMemory {
    public final boolean enabled;

    public ToggleShowOnHero(boolean enabled) {
        this.enabled = enabled;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The class is final, so instanceof admits only this exact type.
        return (obj instanceof ToggleShowOnHero) && this.enabled == ((ToggleShowOnHero) obj).enabled;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return Boolean.hashCode(this.enabled);
    }

    @Override // java.lang.Object
    public final String toString() {
        // The text comes from StringJoins.joinBoolean, given the prefix, the suffix and the flag.
        return StringJoins.joinBoolean("ToggleShowOnHero(enabled=", ")", this.enabled);
    }
}
