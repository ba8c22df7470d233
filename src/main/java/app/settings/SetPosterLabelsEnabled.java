/*
 * AccountItem value holding one boolean; instances with the same flag are equal and share a hash.
 */
package app.settings;

public final class SetPosterLabelsEnabled extends AccountItem {
    public final boolean enabled;

    public SetPosterLabelsEnabled(boolean z) {
        this.enabled = z;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Rejects null and every other type before the cast below.
        if (!(obj instanceof SetPosterLabelsEnabled)) {
            return false;
        }
        return this.enabled == ((SetPosterLabelsEnabled) obj).enabled;
    }

    @Override
    public final int hashCode() {
        // Yields 1231 for true and 1237 for false.
        return Boolean.hashCode(this.enabled);
    }

    @Override
    public final String toString() {
        return androidx.datastore.preferences.protobuf.n_2.i("SetPosterLabelsEnabled(enabled=", ")", this.enabled);
    }
}
