/*
 * Immutable SettingsAction holding one enabled flag and compared by value.
 */
package app.settings;

public final class ToggleMoreLikeThis extends SettingsAction {
    public final boolean enabled;

    public ToggleMoreLikeThis(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ToggleMoreLikeThis)) {
            return false;
        }
        return this.enabled == ((ToggleMoreLikeThis) obj).enabled;
    }

    @Override
    public final int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false.
        return Boolean.hashCode(this.enabled);
    }

    @Override
    public final String toString() {
        return "ToggleMoreLikeThis(enabled=" + this.enabled + ")";
    }
}
