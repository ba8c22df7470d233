/*
 * Immutable AccountItem holding a single enabled flag and compared by value, so only another
 * instance of this final class with the same flag is equal.
 */
package app.settings;

public final class SetDetailPageTrailerPauseOnScroll extends AccountItem {
    public final boolean enabled;

    public SetDetailPageTrailerPauseOnScroll(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SetDetailPageTrailerPauseOnScroll)) {
            return false;
        }
        return this.enabled == ((SetDetailPageTrailerPauseOnScroll) obj).enabled;
    }

    @Override
    public final int hashCode() {
        // Hash is the flag's Boolean.hashCode, 1231 for true and 1237 for false, which keeps it
        // consistent with equals.
        return Boolean.hashCode(this.enabled);
    }

    @Override
    public final String toString() {
        return "SetDetailPageTrailerPauseOnScroll(enabled=" + this.enabled + ")";
    }
}
