/*
 * An AccountItem holding one enabled flag. equals, hashCode and toString all derive from that flag
 * alone, so instances with the same flag are interchangeable.
 */
package app.settings;

public final class SetHeroDescriptionAutoScrollEnabled extends AccountItem {
    public final boolean enabled;

    public SetHeroDescriptionAutoScrollEnabled(boolean z) {
        this.enabled = z;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The class is final, so this check admits only instances of this exact class and never
        // another AccountItem with an enabled flag.
        if (!(obj instanceof SetHeroDescriptionAutoScrollEnabled)) {
            return false;
        }
        return this.enabled == ((SetHeroDescriptionAutoScrollEnabled) obj).enabled;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.enabled);
    }

    @Override
    public final String toString() {
        return androidx.datastore.preferences.protobuf.n_2.i("SetHeroDescriptionAutoScrollEnabled(enabled=", ")", this.enabled);
    }
}
