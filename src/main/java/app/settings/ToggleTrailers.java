/*
 * A SettingsAction value with one enabled flag; equals, hashCode and toString each read only that
 * flag.
 */
package app.settings;

import androidx.datastore.preferences.protobuf.n_2;

public final class ToggleTrailers extends SettingsAction {
    public final boolean enabled;

    public ToggleTrailers(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final boolean equals(Object object) {
        if (this != object) {
            // The class is final, so instanceof accepts only ToggleTrailers instances; null is
            // rejected here too.
            if (!(object instanceof ToggleTrailers)) {
                return false;
            }
            ToggleTrailers other = (ToggleTrailers) object;
            return this.enabled == other.enabled;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // 1231 for enabled true, 1237 for false.
        return Boolean.hashCode(this.enabled);
    }

    @Override
    public final String toString() {
        return n_2.i("ToggleTrailers(enabled=", ")", this.enabled);
    }
}
