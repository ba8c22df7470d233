/*
 * Wraps one boolean as an immutable AccountItem compared by value, so two instances with the same
 * flag are equal and hash alike.
 */
package app.settings;

import androidx.datastore.preferences.protobuf.StringJoins;

public final class SetHideUnreleasedContent extends AccountItem {
    public final boolean enabled;

    public SetHideUnreleasedContent(boolean enabled) {
        this.enabled = enabled;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The class is final, so instanceof accepts only this exact type, and equality then rests
        // on the flag alone.
        return (obj instanceof SetHideUnreleasedContent) && this.enabled == ((SetHideUnreleasedContent) obj).enabled;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return Boolean.hashCode(this.enabled);
    }

    @Override // java.lang.Object
    public final String toString() {
        // The text comes from StringJoins.joinBoolean, given the prefix, the suffix and the flag.
        return StringJoins.joinBoolean("SetHideUnreleasedContent(enabled=", ")", this.enabled);
    }
}
