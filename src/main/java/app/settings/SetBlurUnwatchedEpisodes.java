/*
 * An AccountItem that carries one enabled flag and behaves as a value: two instances are equal
 * exactly when their flags match.
 */
package app.settings;

public final class SetBlurUnwatchedEpisodes extends AccountItem {
    public final boolean enabled;

    public SetBlurUnwatchedEpisodes(boolean z) {
        this.enabled = z;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SetBlurUnwatchedEpisodes)) {
            return false;
        }
        return this.enabled == ((SetBlurUnwatchedEpisodes) obj).enabled;
    }

    @Override
    public final int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false, so equal instances always hash
        // alike.
        return Boolean.hashCode(this.enabled);
    }

    @Override
    public final String toString() {
        return androidx.datastore.preferences.protobuf.n_2.i("SetBlurUnwatchedEpisodes(enabled=", ")", this.enabled);
    }
}
