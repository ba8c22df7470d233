/*
 * An AccountItem wrapping a single enabled flag, with value equality over that flag.
 */
package app.settings;

public final class SetHeroSectionEnabled extends AccountItem {
    public final boolean enabled;

    public SetHeroSectionEnabled(boolean z) {
        this.enabled = z;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SetHeroSectionEnabled)) {
            return false;
        }
        // Reached only for a non-null instance of this final class, so the result rests solely on
        // the two flags; true and true compare equal.
        return this.enabled == ((SetHeroSectionEnabled) obj).enabled;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.enabled);
    }

    @Override
    public final String toString() {
        return androidx.datastore.preferences.protobuf.n_2.i("SetHeroSectionEnabled(enabled=", ")", this.enabled);
    }
}
