/*
 * A DeviceMemory value with a single enabled flag, compared, hashed and printed from that flag
 * alone.
 */
package app.settings;

public final class ToggleMal extends DeviceMemory {
    public final boolean enabled;

    public ToggleMal(boolean z) {
        this.enabled = z;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ToggleMal)) {
            return false;
        }
        // Both sides are this final class here, so equality comes down to comparing one flag with
        // the other.
        return this.enabled == ((ToggleMal) obj).enabled;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.enabled);
    }

    @Override
    public final String toString() {
        return androidx.datastore.preferences.protobuf.n_2.i("ToggleMal(enabled=", ")", this.enabled);
    }
}
