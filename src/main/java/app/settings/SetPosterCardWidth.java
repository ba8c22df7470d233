/*
 * Immutable AccountItem carrying a width in an int, with value-based equals and hashCode.
 */
package app.settings;

public final class SetPosterCardWidth extends AccountItem {
    public final int widthDp;

    public SetPosterCardWidth(int i) {
        this.widthDp = i;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SetPosterCardWidth)) {
            return false;
        }
        return this.widthDp == ((SetPosterCardWidth) obj).widthDp;
    }

    @Override
    public final int hashCode() {
        // The hash equals the width itself, so 180 hashes to 180 and equal widths always hash
        // alike.
        return Integer.hashCode(this.widthDp);
    }

    @Override
    public final String toString() {
        return g.e_2.j(this.widthDp, "SetPosterCardWidth(widthDp=", ")");
    }
}
