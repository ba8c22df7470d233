/*
 * Plugin action value carrying one flag. Equality, hash and text all depend only on that flag, so
 * two instances built with the same value are interchangeable as events.
 */
package app.dialogs;

public final class SetGroupStreamsByRepository implements PluginAction {
    public final boolean enabled;

    public SetGroupStreamsByRepository(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        // The class is final, so this instanceof test only accepts instances of this exact class.
        if (!(obj instanceof SetGroupStreamsByRepository)) return false;
        SetGroupStreamsByRepository other = (SetGroupStreamsByRepository) obj;
        return enabled == other.enabled;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(enabled);
    }

    @Override
    public final String toString() {
        return "SetGroupStreamsByRepository(enabled=" + enabled + ")";
    }
}
