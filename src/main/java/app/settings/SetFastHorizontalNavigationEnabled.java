/*
 * Holds one boolean for the fast horizontal navigation setting. Unlike the neighbouring flag
 * classes it extends SettingsScreensKt rather than AccountItem. Equality, hashing and text all
 * depend only on that flag.
 */
package app.settings;

public final class SetFastHorizontalNavigationEnabled extends SettingsScreensKt {
    public final boolean enabled;

    public SetFastHorizontalNavigationEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final boolean equals(Object obj) {
        return this == obj || ((obj instanceof SetFastHorizontalNavigationEnabled) && this.enabled == ((SetFastHorizontalNavigationEnabled) obj).enabled);
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.enabled);
    }

    @Override
    public final String toString() {
        return androidx.datastore.preferences.protobuf.n_2.i("SetFastHorizontalNavigationEnabled(enabled=", ")", this.enabled);
    }
}
