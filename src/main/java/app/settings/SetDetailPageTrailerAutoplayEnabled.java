/*
 * DetailPageAction carrying one boolean. equals and hashCode read only enabled, so every true
 * instance equals every other and hashes to 1231, and every false one hashes to 1237. toString
 * hands n_2.i the prefix, the suffix and the flag.
 */
package app.settings;

import androidx.datastore.preferences.protobuf.n_2;

public final class SetDetailPageTrailerAutoplayEnabled extends DetailPageAction {
    public final boolean enabled;

    public SetDetailPageTrailerAutoplayEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof SetDetailPageTrailerAutoplayEnabled) && this.enabled == ((SetDetailPageTrailerAutoplayEnabled) obj).enabled;
        }
        return true;
    }

    public int hashCode() {
        return Boolean.hashCode(this.enabled);
    }

    public String toString() {
        return n_2.i("SetDetailPageTrailerAutoplayEnabled(enabled=", ")", this.enabled);
    }
}
