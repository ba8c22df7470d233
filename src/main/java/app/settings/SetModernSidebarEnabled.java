/*
 * Holds the requested modern sidebar flag; SettingsEventDispatcher variant 21 sends it with the
 * opposite of state.modernSidebarEnabled.
 */
package app.settings;

public final class SetModernSidebarEnabled extends AccountItem {
    public final boolean enabled;

    public SetModernSidebarEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final boolean equals(Object obj) {
        // Only an instance of this same class with the same flag is equal, so events can be
        // compared by value.
        return this == obj || ((obj instanceof SetModernSidebarEnabled) && this.enabled == ((SetModernSidebarEnabled) obj).enabled);
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.enabled);
    }

    @Override
    public final String toString() {
        return androidx.datastore.preferences.protobuf.n_2.i("SetModernSidebarEnabled(enabled=", ")", this.enabled);
    }
}
