/*
 * Value object holding one boolean as a SettingsScreensKt subtype. Equals and hashCode depend only
 * on enabled, so there are just two distinguishable values, true and false, however many instances
 * exist.
 */
package app.settings;

public final class SetSmoothBringIntoViewEnabled extends SettingsScreensKt {
    public final boolean enabled;

    public SetSmoothBringIntoViewEnabled(boolean z) {
        this.enabled = z;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // A null or any other class, including sibling SettingsScreensKt subtypes with an equal
        // flag, is unequal.
        if (!(obj instanceof SetSmoothBringIntoViewEnabled)) {
            return false;
        }
        SetSmoothBringIntoViewEnabled setSmoothBringIntoViewEnabled = (SetSmoothBringIntoViewEnabled) obj;
        return this.enabled == setSmoothBringIntoViewEnabled.enabled;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.enabled);
    }

    @Override
    public final String toString() {
        return androidx.datastore.preferences.protobuf.n_2.i("SetSmoothBringIntoViewEnabled(enabled=", ")", this.enabled);
    }
}
