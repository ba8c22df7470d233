/*
 * Immutable value holding four int margins, with field-by-field equality, a hash built through
 * HashCombiner and a readable text form.
 */
package app.player;

import app.sync2.ComposeHelpers;
import util2.HashCombiner;

public final class LorranoOverlayMargins {
    public final int top;
    public final int bottom;
    public final int left;
    public final int right;

    /**
     * Arguments run top, bottom, left, right, not the clockwise top, right, bottom, left order, so
     * check positions at each call.
     */
    public LorranoOverlayMargins(int n, int n2, int n3, int n4) {
        this.top = n;
        this.bottom = n2;
        this.left = n3;
        this.right = n4;
    }

    public final int getBottom() {
        return this.bottom;
    }

    public final int getLeft() {
        return this.left;
    }

    public final int getRight() {
        return this.right;
    }

    public final int getTop() {
        return this.top;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof LorranoOverlayMargins)) {
            return false;
        }
        LorranoOverlayMargins other = (LorranoOverlayMargins) object;
        if (this.top != other.top) {
            return false;
        }
        if (this.bottom != other.bottom) {
            return false;
        }
        if (this.left != other.left) {
            return false;
        }
        return this.right == other.right;
    }

    @Override
    public final int hashCode() {
        // The hash starts from top times 31, folds in bottom and then left with
        // HashCombiner.mixInt and multiplier 31, and adds right's hash last. Equal objects get
        // equal hashes because every field that equals compares is mixed in.
        int n = Integer.hashCode(this.top) * 31;
        int n2 = HashCombiner.mixInt(this.bottom, n, 31);
        return Integer.hashCode(this.right) + HashCombiner.mixInt(this.left, n2, 31);
    }

    @Override
    public final String toString() {
        return ComposeHelpers.buildIndexed(this.top, "LorranoOverlayMargins(top=", ", bottom=", ", left=", this.bottom).append(this.left).append(", right=").append(this.right).append(")").toString();
    }
}
