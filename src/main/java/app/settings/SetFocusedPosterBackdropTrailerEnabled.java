/*
 * Immutable AccountItem holding one enabled flag; two instances are equal exactly when their flags
 * match.
 */
package app.settings;

import androidx.datastore.preferences.protobuf.n_2;

public final class SetFocusedPosterBackdropTrailerEnabled extends AccountItem {
    public final boolean enabled;

    public SetFocusedPosterBackdropTrailerEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final boolean equals(Object object) {
        if (this != object) {
            // A null argument fails instanceof, so equals(null) is false without any field access.
            if (!(object instanceof SetFocusedPosterBackdropTrailerEnabled)) {
                return false;
            }
            SetFocusedPosterBackdropTrailerEnabled other = (SetFocusedPosterBackdropTrailerEnabled) object;
            return this.enabled == other.enabled;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false, consistent with equals.
        return Boolean.hashCode(this.enabled);
    }

    @Override
    public final String toString() {
        return n_2.i("SetFocusedPosterBackdropTrailerEnabled(enabled=", ")", this.enabled);
    }
}
