/*
 * SettingsAction value carrying one boolean; it equals another ToggleArtwork exactly when the
 * flags match.
 */
package app.settings;

public final class ToggleArtwork extends SettingsAction {
    public final boolean enabled;

    public ToggleArtwork(boolean z) {
        this.enabled = z;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Null and other types are rejected here, before the cast.
        if (!(obj instanceof ToggleArtwork)) {
            return false;
        }
        return this.enabled == ((ToggleArtwork) obj).enabled;
    }

    @Override
    public final int hashCode() {
        // The hash is 1231 for true and 1237 for false.
        return Boolean.hashCode(this.enabled);
    }

    @Override
    public final String toString() {
        return androidx.datastore.preferences.protobuf.n_2.i("ToggleArtwork(enabled=", ")", this.enabled);
    }
}
