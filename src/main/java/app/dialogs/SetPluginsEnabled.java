/*
 * Plugin action carrying one on/off flag, with value-based equality, hash and string form.
 */
package app.dialogs;

public final class SetPluginsEnabled implements PluginAction {
    public final boolean enabled;

    public SetPluginsEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SetPluginsEnabled)) return false;
        // new SetPluginsEnabled(true) equals another instance built with true but not one built
        // with false.
        return this.enabled == ((SetPluginsEnabled) other).enabled;
    }

    public final int hashCode() {
        return Boolean.hashCode(this.enabled);
    }

    public final String toString() {
        return "SetPluginsEnabled(enabled=" + this.enabled + ")";
    }
}
