/*
 * Immutable SettingsScreensKt subtype wrapping one enabled flag. Equality compares only that flag,
 * hashCode is Boolean.hashCode (1231 or 1237), and toString hands the prefix, closing parenthesis
 * and flag to n_2.i.
 */
package app.settings;

import androidx.datastore.preferences.protobuf.n_2;

public final class ToggleSyncCodeFeatures extends SettingsScreensKt {
    public final boolean enabled;

    public ToggleSyncCodeFeatures(final boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final boolean equals(final Object o) {
        return this == o || (o instanceof ToggleSyncCodeFeatures && this.enabled == ((ToggleSyncCodeFeatures)o).enabled);
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.enabled);
    }

    @Override
    public final String toString() {
        return n_2.i("ToggleSyncCodeFeatures(enabled=", ")", this.enabled);
    }
}
