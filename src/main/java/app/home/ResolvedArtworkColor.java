/*
 * Immutable result holding a color as a long and a cacheable flag, with equality and hashing over
 * both fields and the color printed through d2.z_2.h.
 */
package app.home;

public final class ResolvedArtworkColor {

    public final long color;
    public final boolean cacheable;

    public ResolvedArtworkColor(long color, boolean cacheable) {
        this.color = color;
        this.cacheable = cacheable;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof ResolvedArtworkColor) {
            ResolvedArtworkColor other = (ResolvedArtworkColor) obj;
            if (this.color != other.color || this.cacheable != other.cacheable) {
                return false;
            }
            return true;
        }
        return false;
    }

    public final int hashCode() {
        // The color hash is weighted by 31 and the flag hash added, so the same color with
        // opposite flags hashes differently.
        return Boolean.hashCode(this.cacheable) + (Long.hashCode(this.color) * 31);
    }

    public final String toString() {
        return "ResolvedArtworkColor(color=" + d2.z_2.h(this.color) + ", cacheable=" + this.cacheable + ")";
    }
}
