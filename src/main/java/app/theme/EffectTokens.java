/*
 * Stores three blur sizes as an immutable value. The alpha literals appear in the same order in
 * equals, hashCode and toString, so changing one alpha means editing it in all three methods.
 */
package app.theme;

import app.graphics.StringHelpers;
import app.sync2.ComposeHelpers;
import units.ComparableValue;

/**
 * Blur sizes; the alpha tokens are fixed constants that only appear in equals, hashCode and toString.
 */
public final class EffectTokens {
    public final float blurSoft, blurPanel, blurStrong;

    /**
     * Arguments map in order to blurSoft, blurPanel and blurStrong; EffectTokenDefaults passes 12,
     * 26 and 40.
     */
    public EffectTokens(float bs, float bp, float bss) {
        this.blurSoft = bs; this.blurPanel = bp; this.blurStrong = bss;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof EffectTokens)) return false;
        EffectTokens other = (EffectTokens) o;
        // Each Float.compare on the alphas compares a literal with itself and is always 0, so
        // equality is decided by the three blur fields alone.
        return ComparableValue.floatEquals(this.blurSoft, other.blurSoft)
                && ComparableValue.floatEquals(this.blurPanel, other.blurPanel)
                && ComparableValue.floatEquals(this.blurStrong, other.blurStrong)
                && Float.compare(0.28f, 0.28f) == 0
                && Float.compare(0.52f, 0.52f) == 0
                && Float.compare(0.78f, 0.78f) == 0
                && Float.compare(0.18f, 0.18f) == 0
                && Float.compare(0.38f, 0.38f) == 0
                && Float.compare(0.62f, 0.62f) == 0
                && Float.compare(0.42f, 0.42f) == 0
                && Float.compare(0.08f, 0.08f) == 0
                && Float.compare(0.18f, 0.18f) == 0;
    }

    @Override
    public int hashCode() {
        // The blur fields feed the hash first, then the nine alpha literals in the order toString
        // prints them. Because those literals are the same for every instance, only the blur
        // fields can make two hashes differ.
        int h = Float.hashCode(this.blurSoft) * 31;
        h = ComposeHelpers.combineHash(this.blurPanel, h, 31);
        h = ComposeHelpers.combineHash(this.blurStrong, h, 31);
        h = ComposeHelpers.combineHash(0.28f, h, 31);
        h = ComposeHelpers.combineHash(0.52f, h, 31);
        h = ComposeHelpers.combineHash(0.78f, h, 31);
        h = ComposeHelpers.combineHash(0.18f, h, 31);
        h = ComposeHelpers.combineHash(0.38f, h, 31);
        h = ComposeHelpers.combineHash(0.62f, h, 31);
        h = ComposeHelpers.combineHash(0.42f, h, 31);
        h = ComposeHelpers.combineHash(0.08f, h, 31);
        return Float.hashCode(0.18f) + h;
    }

    @Override
    public String toString() {
        String bsStr = ComparableValue.floatToString(this.blurSoft);
        String bpStr = ComparableValue.floatToString(this.blurPanel);
        String bssStr = ComparableValue.floatToString(this.blurStrong);
        // The alpha part of the text is one fixed literal, so it prints 0.28, 0.52 and the rest
        // whatever the instance holds.
        return ComposeHelpers.appendTwoStrings(
                StringHelpers.concatFiveBuilder("SysalinEffectTokens(blurSoft=", bsStr, ", blurPanel=", bpStr, ", blurStrong="),
                bssStr,
                ", scrimLightAlpha=0.28, scrimMediumAlpha=0.52, scrimStrongAlpha=0.78, glowSoftAlpha=0.18, glowStrongAlpha=0.38, imageOverlayAlpha=0.62, disabledAlpha=0.42, shimmerLowAlpha=0.08, shimmerHighAlpha=0.18)");
    }
}
