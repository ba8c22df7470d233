/*
 * Immutable value holding a subtitle's text size, bold flag, inner padding, wrap width and
 * horizontal center. equals and hashCode cover all five fields plus a constant 1.0, which also
 * shows up in toString as scaleX but is not stored in any field.
 */
package app.player;

import app.sync2.ComposeHelpers;
import util2.HashCombiner;

public final class SubtitleTextMetrics {
    public final float textSizePx;
    public final boolean bold;
    public final float innerPaddingPx;
    public final float wrapWidthPx;
    public final float centerXPx;

    /**
     * bold comes last here, after the four floats, although the field list and toString put it
     * second.
     */
    public SubtitleTextMetrics(float textSizePx, float innerPaddingPx, float wrapWidthPx, float centerXPx, boolean bold) {
        this.textSizePx = textSizePx;
        this.bold = bold;
        this.innerPaddingPx = innerPaddingPx;
        this.wrapWidthPx = wrapWidthPx;
        this.centerXPx = centerXPx;
    }

    public final boolean getBold() {
        return this.bold;
    }

    public final float getCenterXPx() {
        return this.centerXPx;
    }

    public final float getTextSizePx() {
        return this.textSizePx;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SubtitleTextMetrics)) {
            return false;
        }
        SubtitleTextMetrics subtitleTextMetrics = (SubtitleTextMetrics) obj;
        // Float.compare treats NaN as equal to NaN and tells 0.0 apart from -0.0, unlike ==; the
        // 1.0f comparison is always true.
        if (Float.compare(this.textSizePx, subtitleTextMetrics.textSizePx) == 0 && this.bold == subtitleTextMetrics.bold && Float.compare(1.0f, 1.0f) == 0 && Float.compare(this.innerPaddingPx, subtitleTextMetrics.innerPaddingPx) == 0 && Float.compare(this.wrapWidthPx, subtitleTextMetrics.wrapWidthPx) == 0 && Float.compare(this.centerXPx, subtitleTextMetrics.centerXPx) == 0) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        // Starts from textSizePx's hash times 31, folds in bold, then the constant 1.0f,
        // innerPaddingPx and wrapWidthPx through helper calls with 31, and finally adds
        // centerXPx's hash.
        return Float.hashCode(this.centerXPx) + ComposeHelpers.combineHash(this.wrapWidthPx, ComposeHelpers.combineHash(this.innerPaddingPx, ComposeHelpers.combineHash(1.0f, HashCombiner.combineBoolean(Float.hashCode(this.textSizePx) * 31, 31, this.bold), 31), 31), 31);
    }

    public final String toString() {
        return "SubtitleTextMetrics(textSizePx=" + this.textSizePx + ", bold=" + this.bold + ", scaleX=1.0, innerPaddingPx=" + this.innerPaddingPx + ", wrapWidthPx=" + this.wrapWidthPx + ", centerXPx=" + this.centerXPx + ")";
    }
}
