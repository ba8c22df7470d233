/*
 * Immutable value carrying one enabled flag. It equals another ToggleAccountTab only when both
 * flags match.
 */
package app.settings;

public final class ToggleAccountTab extends SettingsScreensKt {
    public final boolean enabled;

    public ToggleAccountTab(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ToggleAccountTab)) {
            return false;
        }
        return this.enabled == ((ToggleAccountTab) obj).enabled;
    }

    @Override
    public final int hashCode() {
        // The hash is 1231 for true and 1237 for false, consistent with equals.
        return Boolean.hashCode(this.enabled);
    }

    @Override
    public final String toString() {
        return "ToggleAccountTab(enabled=" + this.enabled + ")";
    }
}
