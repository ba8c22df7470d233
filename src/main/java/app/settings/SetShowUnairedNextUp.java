/*
 * DetailPageAction with one enabled flag, compared and hashed by that flag alone through
 * Boolean.hashCode. equals returns true at once on identity, then requires another
 * SetShowUnairedNextUp via instanceof.
 */
package app.settings;

import androidx.datastore.preferences.protobuf.n_2;

public final class SetShowUnairedNextUp extends DetailPageAction {
    public final boolean enabled;

    public SetShowUnairedNextUp(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof SetShowUnairedNextUp) && this.enabled == ((SetShowUnairedNextUp) obj).enabled;
        }
        return true;
    }

    public int hashCode() {
        return Boolean.hashCode(this.enabled);
    }

    public String toString() {
        return n_2.i("SetShowUnairedNextUp(enabled=", ")", this.enabled);
    }
}
