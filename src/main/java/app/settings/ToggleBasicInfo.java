/*
 * Value object carrying one boolean as a SettingsAction subtype. Equality and hashCode use only
 * enabled, so two instances built with the same flag compare equal and share a hash.
 */
package app.settings;

public final class ToggleBasicInfo extends SettingsAction {
    public final boolean enabled;

    public ToggleBasicInfo(boolean z) {
        this.enabled = z;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // A null or different type yields false before enabled is compared.
        if (!(obj instanceof ToggleBasicInfo)) {
            return false;
        }
        ToggleBasicInfo toggleBasicInfo = (ToggleBasicInfo) obj;
        return this.enabled == toggleBasicInfo.enabled;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.enabled);
    }

    @Override
    public final String toString() {
        return androidx.datastore.preferences.protobuf.n_2.i("ToggleBasicInfo(enabled=", ")", this.enabled);
    }
}
