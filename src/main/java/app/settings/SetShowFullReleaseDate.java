/*
 * DetailPageAction holding a single enabled flag. Instances are equal only when both are
 * SetShowFullReleaseDate with the same flag, so it never equals another action type holding the
 * same boolean.
 */
package app.settings;

import androidx.datastore.preferences.protobuf.n_2;

public final class SetShowFullReleaseDate extends DetailPageAction {
    public final boolean enabled;

    public SetShowFullReleaseDate(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof SetShowFullReleaseDate) && this.enabled == ((SetShowFullReleaseDate) obj).enabled;
        }
        return true;
    }

    public int hashCode() {
        return Boolean.hashCode(this.enabled);
    }

    public String toString() {
        return n_2.i("SetShowFullReleaseDate(enabled=", ")", this.enabled);
    }
}
