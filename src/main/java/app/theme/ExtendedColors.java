/*
 * Holds seven colors, each a long, as an immutable value. It has exact equality, a 31-based hash,
 * and a toString that formats each color through Color2.colorToString. All three methods visit the
 * fields in declaration order, so a new color must be added to each of them and to the
 * constructor.
 */
package app.theme;

import graphics.Color2;
import app.graphics.StringHelpers;
import util2.HashCombiner;

import app.sync2.ComposeHelpers;

public final class ExtendedColors {
    public final long backgroundElevated;
    public final long backgroundCard;
    public final long textSecondary;
    public final long textTertiary;
    public final long focusRing;
    public final long focusBackground;
    public final long rating;

    /**
     * Arguments map one-to-one to the same-named fields, with no validation.
     */
    public ExtendedColors(long backgroundElevated, long backgroundCard, long textSecondary, long textTertiary,
                          long focusRing, long focusBackground, long rating) {
        this.backgroundElevated = backgroundElevated;
        this.backgroundCard = backgroundCard;
        this.textSecondary = textSecondary;
        this.textTertiary = textTertiary;
        this.focusRing = focusRing;
        this.focusBackground = focusBackground;
        this.rating = rating;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ExtendedColors)) return false;
        ExtendedColors other = (ExtendedColors) o;
        // static read of the color helper; the value is unused
        int stable = Color2.stable;
        // The checks run in field order and return false at the first color whose long differs,
        // with no tolerance.
        if (!(this.backgroundElevated == other.backgroundElevated)) return false;
        if (!(this.backgroundCard == other.backgroundCard)) return false;
        if (!(this.textSecondary == other.textSecondary)) return false;
        if (!(this.textTertiary == other.textTertiary)) return false;
        if (!(this.focusRing == other.focusRing)) return false;
        if (!(this.focusBackground == other.focusBackground)) return false;
        return (this.rating == other.rating);
    }

    @Override
    public int hashCode() {
        int stable = Color2.stable;
        // Unlike the float holders, the middle colors go through HashCombiner.mixLong. Its
        // arguments come as (hash, 31, value), not combineHash's (value, hash, 31), so keep that
        // order when adding a field.
        int h = Long.hashCode(this.backgroundElevated) * 31;
        h = HashCombiner.mixLong(h, 31, this.backgroundCard);
        h = HashCombiner.mixLong(h, 31, this.textSecondary);
        h = HashCombiner.mixLong(h, 31, this.textTertiary);
        h = HashCombiner.mixLong(h, 31, this.focusRing);
        h = HashCombiner.mixLong(h, 31, this.focusBackground);
        // The last color is added without the multiply, matching the pattern of the other holders.
        return Long.hashCode(this.rating) + h;
    }

    @Override
    public String toString() {
        // Each color is formatted before the text is built, so it appears through
        // Color2.colorToString rather than as a raw number.
        String beStr = Color2.colorToString(this.backgroundElevated);
        String bcStr = Color2.colorToString(this.backgroundCard);
        String tsStr = Color2.colorToString(this.textSecondary);
        String ttStr = Color2.colorToString(this.textTertiary);
        String frStr = Color2.colorToString(this.focusRing);
        String fbStr = Color2.colorToString(this.focusBackground);
        String rStr = Color2.colorToString(this.rating);

        StringBuilder sb = StringHelpers.concatFiveBuilder(
                "SysalinExtendedColors(backgroundElevated=", beStr, ", backgroundCard=", bcStr, ", textSecondary=");
        androidx.recyclerview.widget.c_2.C(sb, tsStr, ", textTertiary=", ttStr, ", focusRing=");
        androidx.recyclerview.widget.c_2.C(sb, frStr, ", focusBackground=", fbStr, ", rating=");
        return ComposeHelpers.appendTwoStrings(sb, rStr, ")");
    }
}
