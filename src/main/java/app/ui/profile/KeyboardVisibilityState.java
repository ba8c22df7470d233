/*
 * Immutable value made of a visibility flag and a bottom offset. Two instances are equal when both
 * fields match, they hash alike, and toString prints both fields.
 */
package app.ui.profile;

public final class KeyboardVisibilityState {
    public final boolean isVisible;
    public final int bottomPx;

    public KeyboardVisibilityState(boolean isVisible, int bottomPx) {
        this.isVisible = isVisible;
        this.bottomPx = bottomPx;
    }

    public final int getBottomPx() {
        return this.bottomPx;
    }

    public final boolean isVisible() {
        return this.isVisible;
    }

    @Override
    public final boolean equals(Object src) {
        if (this == src) return true;
        if (!(src instanceof KeyboardVisibilityState)) return false;
        KeyboardVisibilityState dst = (KeyboardVisibilityState) src;
        return isVisible == dst.isVisible && bottomPx == dst.bottomPx;
    }

    @Override
    public final int hashCode() {
        // Both fields feed the hash, so equal objects hash alike. With isVisible true and bottomPx
        // 100, the result is 100 + 1231 * 31 = 38261.
        return Integer.hashCode(bottomPx) + (Boolean.hashCode(isVisible) * 31);
    }

    @Override
    public final String toString() {
        return "KeyboardVisibilityState(isVisible=" + isVisible + ", bottomPx=" + bottomPx + ")";
    }
}
