/*
 * Value object holding one boolean as a SettingsScreensKt subtype. Equality and hashCode use only
 * enabled, so any two instances with the same flag compare equal and hash alike.
 */
package app.settings;

public final class SetSentryEnabled extends SettingsScreensKt {
    public final boolean enabled;

    public SetSentryEnabled(boolean z) {
        this.enabled = z;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // A null or foreign type returns false without reading enabled.
        if (!(obj instanceof SetSentryEnabled)) {
            return false;
        }
        SetSentryEnabled setSentryEnabled = (SetSentryEnabled) obj;
        return this.enabled == setSentryEnabled.enabled;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.enabled);
    }

    @Override
    public final String toString() {
        return androidx.datastore.preferences.protobuf.n_2.i("SetSentryEnabled(enabled=", ")", this.enabled);
    }
}
