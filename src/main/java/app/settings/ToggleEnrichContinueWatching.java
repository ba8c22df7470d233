/*
 * Immutable SettingsAction carrying one enabled flag. Two instances are equal exactly when their
 * flags match.
 */
package app.settings;

public final class ToggleEnrichContinueWatching extends SettingsAction {
    public final boolean enabled;

    public ToggleEnrichContinueWatching(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ToggleEnrichContinueWatching)) {
            return false;
        }
        return this.enabled == ((ToggleEnrichContinueWatching) obj).enabled;
    }

    @Override
    public final int hashCode() {
        // The hash is the flag's Boolean.hashCode, 1231 for true and 1237 for false.
        return Boolean.hashCode(this.enabled);
    }

    @Override
    public final String toString() {
        return "ToggleEnrichContinueWatching(enabled=" + this.enabled + ")";
    }
}
