/*
 * A DeviceMemory value carrying one enabled flag, equal to another ToggleLetterboxd exactly when
 * the flags match.
 */
package app.settings;

public final class ToggleLetterboxd extends DeviceMemory {
    public final boolean enabled;

    public ToggleLetterboxd(boolean z) {
        this.enabled = z;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ToggleLetterboxd)) {
            return false;
        }
        return this.enabled == ((ToggleLetterboxd) obj).enabled;
    }

    @Override
    public final int hashCode() {
        // Matches equals: the hash depends only on the flag, 1231 for true and 1237 for false.
        return Boolean.hashCode(this.enabled);
    }

    @Override
    public final String toString() {
        return androidx.datastore.preferences.protobuf.n_2.i("ToggleLetterboxd(enabled=", ")", this.enabled);
    }
}
