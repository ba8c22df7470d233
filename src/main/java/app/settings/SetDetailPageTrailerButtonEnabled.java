/*
 * Immutable AccountItem carrying one boolean, with value equality: two instances are equal exactly
 * when their enabled flags match.
 */
package app.settings;

public final class SetDetailPageTrailerButtonEnabled extends AccountItem {
    public final boolean enabled;

    public SetDetailPageTrailerButtonEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SetDetailPageTrailerButtonEnabled)) {
            return false;
        }
        return this.enabled == ((SetDetailPageTrailerButtonEnabled) obj).enabled;
    }

    @Override
    public final int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false, so equal instances always share
        // a hash.
        return Boolean.hashCode(this.enabled);
    }

    @Override
    public final String toString() {
        return "SetDetailPageTrailerButtonEnabled(enabled=" + this.enabled + ")";
    }
}
