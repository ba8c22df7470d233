/*
 * Immutable SettingsAction wrapping one enabled flag. Equality, hash and text form all depend only
 * on it.
 */
package app.settings;

public final class ToggleModernHomeEnabled extends SettingsAction {
    public final boolean enabled;

    public ToggleModernHomeEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ToggleModernHomeEnabled)) {
            return false;
        }
        return this.enabled == ((ToggleModernHomeEnabled) obj).enabled;
    }

    @Override
    public final int hashCode() {
        // Hash is 1231 when enabled is true and 1237 when false, matching equals.
        return Boolean.hashCode(this.enabled);
    }

    @Override
    public final String toString() {
        return "ToggleModernHomeEnabled(enabled=" + this.enabled + ")";
    }
}
