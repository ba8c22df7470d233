/*
 * Immutable AccountItem wrapping one enabled flag, with equality, hash and text form derived from
 * that flag only.
 */
package app.settings;

public final class SetUseEpisodeThumbnailsInCw extends AccountItem {
    public final boolean enabled;

    public SetUseEpisodeThumbnailsInCw(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SetUseEpisodeThumbnailsInCw)) {
            return false;
        }
        return this.enabled == ((SetUseEpisodeThumbnailsInCw) obj).enabled;
    }

    @Override
    public final int hashCode() {
        // Hash is 1231 when enabled is true and 1237 when it is false.
        return Boolean.hashCode(this.enabled);
    }

    @Override
    public final String toString() {
        return "SetUseEpisodeThumbnailsInCw(enabled=" + this.enabled + ")";
    }
}
