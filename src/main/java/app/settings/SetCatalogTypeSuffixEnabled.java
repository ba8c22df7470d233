/*
 * A final value class holding one final boolean for the catalog type suffix setting, as an
 * AccountItem; two instances are equal exactly when their flags match.
 */
package app.settings;

public final class SetCatalogTypeSuffixEnabled extends AccountItem {
    public final boolean enabled;

    public SetCatalogTypeSuffixEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final boolean equals(Object obj) {
        return this == obj || ((obj instanceof SetCatalogTypeSuffixEnabled) && this.enabled == ((SetCatalogTypeSuffixEnabled) obj).enabled);
    }

    @Override
    public final int hashCode() {
        // Uses Boolean.hashCode, so true hashes to 1231 and false to 1237, which agrees with
        // equals.
        return Boolean.hashCode(this.enabled);
    }

    @Override
    public final String toString() {
        return androidx.datastore.preferences.protobuf.n_2.i("SetCatalogTypeSuffixEnabled(enabled=", ")", this.enabled);
    }
}
