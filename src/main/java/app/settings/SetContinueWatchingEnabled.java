/*
 * Immutable AccountItem carrying one boolean. It is compared by value, so two instances with the
 * same flag are equal.
 */
package app.settings;

public final class SetContinueWatchingEnabled extends AccountItem {
    public final boolean enabled;

    public SetContinueWatchingEnabled(boolean z) {
        this.enabled = z;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false.
        if (!(obj instanceof SetContinueWatchingEnabled)) {
            return false;
        }
        return this.enabled == ((SetContinueWatchingEnabled) obj).enabled;
    }

    @Override
    public final int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false, which keeps it consistent with
        // equals.
        return Boolean.hashCode(this.enabled);
    }

    @Override
    public final String toString() {
        return androidx.datastore.preferences.protobuf.n_2.i("SetContinueWatchingEnabled(enabled=", ")", this.enabled);
    }
}
