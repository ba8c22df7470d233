/*
 * Immutable AccountItem wrapping one boolean. Equality, hashing and the text form all depend only
 * on that flag.
 */
package app.settings;

public final class SetDetailPageTrailerPlayInBackground extends AccountItem {
    public final boolean enabled;

    public SetDetailPageTrailerPlayInBackground(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SetDetailPageTrailerPlayInBackground)) {
            return false;
        }
        return this.enabled == ((SetDetailPageTrailerPlayInBackground) obj).enabled;
    }

    @Override
    public final int hashCode() {
        // Two instances that are equal always give the same hash: 1231 when enabled is true, 1237
        // when it is false.
        return Boolean.hashCode(this.enabled);
    }

    @Override
    public final String toString() {
        return "SetDetailPageTrailerPlayInBackground(enabled=" + this.enabled + ")";
    }
}
