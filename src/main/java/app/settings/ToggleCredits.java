/*
 * Value object carrying one boolean as a SettingsAction subtype. Equals and hashCode use only
 * enabled, so instances with equal flags are interchangeable.
 */
package app.settings;

public final class ToggleCredits extends SettingsAction {
    public final boolean enabled;

    public ToggleCredits(boolean z) {
        this.enabled = z;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // A null or another type returns false before enabled is read.
        if (!(obj instanceof ToggleCredits)) {
            return false;
        }
        ToggleCredits toggleCredits = (ToggleCredits) obj;
        return this.enabled == toggleCredits.enabled;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.enabled);
    }

    @Override
    public final String toString() {
        return androidx.datastore.preferences.protobuf.n_2.i("ToggleCredits(enabled=", ")", this.enabled);
    }
}
