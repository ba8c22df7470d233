/*
 * Immutable SettingsAction with one enabled flag, compared and hashed by that flag alone.
 */
package app.settings;

public final class ToggleEpisodes extends SettingsAction {
    public final boolean enabled;

    public ToggleEpisodes(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ToggleEpisodes)) {
            return false;
        }
        return this.enabled == ((ToggleEpisodes) obj).enabled;
    }

    @Override
    public final int hashCode() {
        // Boolean.hashCode yields 1231 for true and 1237 for false.
        return Boolean.hashCode(this.enabled);
    }

    @Override
    public final String toString() {
        return "ToggleEpisodes(enabled=" + this.enabled + ")";
    }
}
