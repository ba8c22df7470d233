/*
 * Immutable value wrapping one enabled flag. Its equality, hash and text form come from that flag
 * alone.
 */
package app.settings;

public final class ToggleComposeHighlighter extends SettingsScreensKt {
    public final boolean enabled;

    public ToggleComposeHighlighter(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ToggleComposeHighlighter)) {
            return false;
        }
        return this.enabled == ((ToggleComposeHighlighter) obj).enabled;
    }

    @Override
    public final int hashCode() {
        // Equal instances share a hash: 1231 when enabled is true, 1237 when false.
        return Boolean.hashCode(this.enabled);
    }

    @Override
    public final String toString() {
        return "ToggleComposeHighlighter(enabled=" + this.enabled + ")";
    }
}
