/*
 * Holds four dialog layout tokens as an immutable float value: maximum width, content padding,
 * corner radius and action spacing. DimensionTokenDefaults builds two instances, one with maxWidth
 * 720 and one with 420, and both have actionSpacing 12.
 */
package app.theme;

import app.graphics.StringHelpers;
import app.sync2.ComposeHelpers;
import units.ComparableValue;

public final class DialogComponentTokens {
    public final float maxWidth, contentPadding, cornerRadius, actionSpacing;

    /**
     * Parameters are taken in field order with no checks. For example, the default (720, 24, 16,
     * 12) gives maxWidth 720, contentPadding 24, cornerRadius 16 and actionSpacing 12.
     */
    public DialogComponentTokens(float mw, float cp, float cr, float as) {
        this.maxWidth = mw;
        this.contentPadding = cp;
        this.cornerRadius = cr;
        this.actionSpacing = as;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DialogComponentTokens)) return false;
        DialogComponentTokens other = (DialogComponentTokens) o;
        // Each field goes through ComparableValue.floatEquals, and the first mismatch ends the
        // chain.
        return ComparableValue.floatEquals(this.maxWidth, other.maxWidth)
                && ComparableValue.floatEquals(this.contentPadding, other.contentPadding)
                && ComparableValue.floatEquals(this.cornerRadius, other.cornerRadius)
                && ComparableValue.floatEquals(this.actionSpacing, other.actionSpacing);
    }

    @Override
    public int hashCode() {
        // With four fields, only the middle two pass through combineHash. The first is multiplied
        // by 31 up front and the last is added at the end, so the field order affects the result.
        int h = Float.hashCode(this.maxWidth) * 31;
        h = ComposeHelpers.combineHash(this.contentPadding, h, 31);
        h = ComposeHelpers.combineHash(this.cornerRadius, h, 31);
        return Float.hashCode(this.actionSpacing) + h;
    }

    @Override
    public String toString() {
        String mwStr = ComparableValue.floatToString(this.maxWidth);
        String cpStr = ComparableValue.floatToString(this.contentPadding);
        String crStr = ComparableValue.floatToString(this.cornerRadius);
        String asStr = ComparableValue.floatToString(this.actionSpacing);

        // Prints with the label SysalinDialogComponentTokens.
        StringBuilder sb = StringHelpers.concatFiveBuilder(
                "SysalinDialogComponentTokens(maxWidth=", mwStr, ", contentPadding=", cpStr, ", cornerRadius=");
        return StringHelpers.appendFourStrings(sb, crStr, ", actionSpacing=", asStr, ")");
    }
}
