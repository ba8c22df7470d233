/*
 * Value object carrying one boolean as a DetailPageAction subtype. Equality and hashCode depend
 * only on enabled, so two instances with the same flag are interchangeable as map keys or in
 * comparisons.
 */
package app.settings;

public final class SetPreferExternalMetaAddonDetail extends DetailPageAction {
    public final boolean enabled;

    public SetPreferExternalMetaAddonDetail(boolean z) {
        this.enabled = z;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // A null or different type returns false before enabled is read, so instances of sibling
        // DetailPageAction classes never compare equal.
        if (!(obj instanceof SetPreferExternalMetaAddonDetail)) {
            return false;
        }
        SetPreferExternalMetaAddonDetail setPreferExternalMetaAddonDetail = (SetPreferExternalMetaAddonDetail) obj;
        return this.enabled == setPreferExternalMetaAddonDetail.enabled;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.enabled);
    }

    @Override
    public final String toString() {
        return androidx.datastore.preferences.protobuf.n_2.i("SetPreferExternalMetaAddonDetail(enabled=", ")", this.enabled);
    }
}
