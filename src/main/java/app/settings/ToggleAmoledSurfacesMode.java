/*
 * A SettingsAction value carrying one enabled flag, with equality, hashing and text form all based
 * on that flag.
 */
package app.settings;

import androidx.datastore.preferences.protobuf.n_2;

public final class ToggleAmoledSurfacesMode extends SettingsAction {
    public final boolean enabled;

    public ToggleAmoledSurfacesMode(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final boolean equals(Object object) {
        if (this != object) {
            if (!(object instanceof ToggleAmoledSurfacesMode)) {
                return false;
            }
            ToggleAmoledSurfacesMode other = (ToggleAmoledSurfacesMode) object;
            // Two distinct instances are equal when their flags match, for example two built with
            // true.
            return this.enabled == other.enabled;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.enabled);
    }

    @Override
    public final String toString() {
        // The text form comes from n_2.i with the class-name prefix, a closing parenthesis and the
        // flag.
        return n_2.i("ToggleAmoledSurfacesMode(enabled=", ")", this.enabled);
    }
}
