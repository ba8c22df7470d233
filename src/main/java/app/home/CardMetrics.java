/*
 * Immutable pair of card width and height in float units, compared dimension by dimension through
 * t3.f_2.c and printed under the label ModernCatalogCardMetrics.
 */
package app.home;

import app.graphics.StringHelpers;

public final class CardMetrics {

    public final float height;
    public final float width;

    public CardMetrics(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof CardMetrics) {
            CardMetrics other = (CardMetrics) obj;
            if (t3.f_2.c(this.width, other.width) && t3.f_2.c(this.height, other.height)) {
                return true;
            }
        }
        return false;
    }

    public final int hashCode() {
        // Width is weighted by 31 and height added, so swapping the two values generally changes
        // the hash.
        return Float.hashCode(this.height) + (Float.hashCode(this.width) * 31);
    }

    public final String toString() {
        return StringHelpers.concatFiveStrings("ModernCatalogCardMetrics(width=", t3.f_2.d(this.width), ", height=", t3.f_2.d(this.height), ")");
    }
}
