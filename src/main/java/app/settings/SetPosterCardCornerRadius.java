/*
 * Immutable AccountItem holding an integer corner radius. Two instances are equal exactly when
 * their radii match.
 */
package app.settings;

public final class SetPosterCardCornerRadius extends AccountItem {
    public final int cornerRadiusDp;

    public SetPosterCardCornerRadius(int i) {
        this.cornerRadiusDp = i;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Null or any other type returns false here, before the cast.
        if (!(obj instanceof SetPosterCardCornerRadius)) {
            return false;
        }
        return this.cornerRadiusDp == ((SetPosterCardCornerRadius) obj).cornerRadiusDp;
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode returns the value itself, so a radius of 12 hashes to 12.
        return Integer.hashCode(this.cornerRadiusDp);
    }

    @Override
    public final String toString() {
        return g.e_2.j(this.cornerRadiusDp, "SetPosterCardCornerRadius(cornerRadiusDp=", ")");
    }
}
