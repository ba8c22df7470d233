/*
 * Wraps one boolean as an immutable AccountItem compared by value, so two instances with the same
 * flag are equal and share a hash.
 */
package app.settings;

import androidx.datastore.preferences.protobuf.StringJoins;

public final class SetModernHeroFullScreenBackdropEnabled extends AccountItem {
    public final boolean enabled;

    public SetModernHeroFullScreenBackdropEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The class is final, so instanceof accepts only this exact type, and the flag then
        // decides equality.
        return (obj instanceof SetModernHeroFullScreenBackdropEnabled) && this.enabled == ((SetModernHeroFullScreenBackdropEnabled) obj).enabled;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Hashes the same boolean that equals compares, keeping the two consistent.
        return Boolean.hashCode(this.enabled);
    }

    @Override // java.lang.Object
    public final String toString() {
        // The text comes from StringJoins.joinBoolean, given the prefix, the suffix and the flag.
        return StringJoins.joinBoolean("SetModernHeroFullScreenBackdropEnabled(enabled=", ")", this.enabled);
    }
}
