/*
 * Value object carrying one boolean as a DetailPageAction subtype. Equals and hashCode use only
 * enabled, so every instance built with true equals every other one built with true.
 */
package app.settings;

public final class SetRandomEpisodeEnabled extends DetailPageAction {
    public final boolean enabled;

    public SetRandomEpisodeEnabled(boolean z) {
        this.enabled = z;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // A null or any other type is unequal, including other DetailPageAction subclasses that
        // carry the same flag.
        if (!(obj instanceof SetRandomEpisodeEnabled)) {
            return false;
        }
        SetRandomEpisodeEnabled setRandomEpisodeEnabled = (SetRandomEpisodeEnabled) obj;
        return this.enabled == setRandomEpisodeEnabled.enabled;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.enabled);
    }

    @Override
    public final String toString() {
        return androidx.datastore.preferences.protobuf.n_2.i("SetRandomEpisodeEnabled(enabled=", ")", this.enabled);
    }
}
