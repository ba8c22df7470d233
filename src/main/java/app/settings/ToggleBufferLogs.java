/*
 * Immutable value holding a single enabled flag and compared by value, so two instances with the
 * same flag are equal.
 */
package app.settings;

public final class ToggleBufferLogs extends SettingsScreensKt {
    public final boolean enabled;

    public ToggleBufferLogs(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ToggleBufferLogs)) {
            return false;
        }
        return this.enabled == ((ToggleBufferLogs) obj).enabled;
    }

    @Override
    public final int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false.
        return Boolean.hashCode(this.enabled);
    }

    @Override
    public final String toString() {
        return "ToggleBufferLogs(enabled=" + this.enabled + ")";
    }
}
