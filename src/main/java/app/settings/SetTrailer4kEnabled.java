/*
 * Immutable AccountItem carrying one enabled flag. Instances with the same flag are equal and hash
 * alike.
 */
package app.settings;

public final class SetTrailer4kEnabled extends AccountItem {
    public final boolean enabled;

    public SetTrailer4kEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SetTrailer4kEnabled)) {
            return false;
        }
        return this.enabled == ((SetTrailer4kEnabled) obj).enabled;
    }

    @Override
    public final int hashCode() {
        // Boolean.hashCode yields 1231 for true and 1237 for false.
        return Boolean.hashCode(this.enabled);
    }

    @Override
    public final String toString() {
        return "SetTrailer4kEnabled(enabled=" + this.enabled + ")";
    }
}
