/*
 * Value object extending SettingsScreensKt that holds one boolean, with equals and hashCode based
 * only on it.
 */
package app.settings;

public final class SetRgb565Enabled extends SettingsScreensKt {
    public final boolean enabled;

    public SetRgb565Enabled(boolean z) {
        this.enabled = z;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Guards the cast below; null or another type returns false.
        if (!(obj instanceof SetRgb565Enabled)) {
            return false;
        }
        return this.enabled == ((SetRgb565Enabled) obj).enabled;
    }

    @Override
    public final int hashCode() {
        // Returns 1231 when true and 1237 when false.
        return Boolean.hashCode(this.enabled);
    }

    @Override
    public final String toString() {
        return androidx.datastore.preferences.protobuf.n_2.i("SetRgb565Enabled(enabled=", ")", this.enabled);
    }
}
