/*
 * Immutable pair of horizontal and vertical float scale factors, compared and hashed by value and
 * printed in a readable form.
 */
package app.player;

public final class AspectScale {
    public final float scaleX;
    public final float scaleY;

    public AspectScale(float f, float f2) {
        this.scaleX = f;
        this.scaleY = f2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AspectScale)) {
            return false;
        }
        AspectScale aspectScale = (AspectScale) obj;
        // Float.compare treats two NaN values as equal and 0.0f and -0.0f as different, unlike ==,
        // so equality follows the float bit patterns, as Float.hashCode does.
        if (Float.compare(this.scaleX, aspectScale.scaleX) == 0 && Float.compare(this.scaleY, aspectScale.scaleY) == 0) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hash of scaleX times 31 plus hash of scaleY; for example, hashes 2 and 5 give 2*31+5 =
        // 67.
        return Float.hashCode(this.scaleY) + Float.hashCode(this.scaleX) * 31;
    }

    @Override
    public final String toString() {
        return "AspectScale(scaleX=" + this.scaleX + ", scaleY=" + this.scaleY + ")";
    }
}
