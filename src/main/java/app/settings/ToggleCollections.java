/*
 * Value object carrying one boolean as a SettingsAction subtype. Equality and hashCode rest solely
 * on enabled, so new ToggleCollections(true) equals any other instance built with true.
 */
package app.settings;

public final class ToggleCollections extends SettingsAction {
    public final boolean enabled;

    public ToggleCollections(boolean z) {
        this.enabled = z;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // A null or any other SettingsAction subtype is unequal even when it holds the same flag.
        if (!(obj instanceof ToggleCollections)) {
            return false;
        }
        ToggleCollections toggleCollections = (ToggleCollections) obj;
        return this.enabled == toggleCollections.enabled;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.enabled);
    }

    @Override
    public final String toString() {
        return androidx.datastore.preferences.protobuf.n_2.i("ToggleCollections(enabled=", ")", this.enabled);
    }
}
