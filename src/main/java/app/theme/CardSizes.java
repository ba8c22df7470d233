/*
 * Holds eight card sizes for poster, compact poster, backdrop and episode cards as an immutable
 * float value with field-by-field equality. The constructor, equals, hashCode and toString each
 * walk the eight fields in the same order, so a new field has to be added to all four.
 * SizeTokenDefaults builds the shared instance from 126, 189, 112, 168, 320, 180, 320, 207, giving
 * a 126 by 189 poster and a 320 by 207 episode card.
 */
package app.theme;

import app.graphics.StringHelpers;
import app.sync2.ComposeHelpers;
import units.ComparableValue;

public final class CardSizes {
    public final float posterWidth, posterHeight;
    public final float posterCompactWidth, posterCompactHeight;
    public final float backdropWidth, backdropHeight;
    public final float episodeWidth, episodeHeight;

    /**
     * Arguments are positional width and height pairs in field order, and nothing is checked, so a
     * swapped pair or a negative value is stored as given.
     */
    public CardSizes(float pw, float ph, float pcw, float pch, float bw, float bh, float ew, float eh) {
        this.posterWidth = pw;
        this.posterHeight = ph;
        this.posterCompactWidth = pcw;
        this.posterCompactHeight = pch;
        this.backdropWidth = bw;
        this.backdropHeight = bh;
        this.episodeWidth = ew;
        this.episodeHeight = eh;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CardSizes)) return false;
        CardSizes other = (CardSizes) o;
        // Each field is compared through ComparableValue.floatEquals rather than ==, and the chain
        // returns false at the first mismatch.
        return ComparableValue.floatEquals(this.posterWidth, other.posterWidth)
                && ComparableValue.floatEquals(this.posterHeight, other.posterHeight)
                && ComparableValue.floatEquals(this.posterCompactWidth, other.posterCompactWidth)
                && ComparableValue.floatEquals(this.posterCompactHeight, other.posterCompactHeight)
                && ComparableValue.floatEquals(this.backdropWidth, other.backdropWidth)
                && ComparableValue.floatEquals(this.backdropHeight, other.backdropHeight)
                && ComparableValue.floatEquals(this.episodeWidth, other.episodeWidth)
                && ComparableValue.floatEquals(this.episodeHeight, other.episodeHeight);
    }

    @Override
    public int hashCode() {
        // The hash starts from the first field times 31 and folds the middle six through
        // combineHash with multiplier 31 in field order. The last field's hash is then added
        // without a further multiply.
        int h = Float.hashCode(this.posterWidth) * 31;
        h = ComposeHelpers.combineHash(this.posterHeight, h, 31);
        h = ComposeHelpers.combineHash(this.posterCompactWidth, h, 31);
        h = ComposeHelpers.combineHash(this.posterCompactHeight, h, 31);
        h = ComposeHelpers.combineHash(this.backdropWidth, h, 31);
        h = ComposeHelpers.combineHash(this.backdropHeight, h, 31);
        h = ComposeHelpers.combineHash(this.episodeWidth, h, 31);
        return Float.hashCode(this.episodeHeight) + h;
    }

    @Override
    public String toString() {
        // Every field is formatted by ComparableValue.floatToString before any text is joined.
        String pwStr = ComparableValue.floatToString(this.posterWidth);
        String phStr = ComparableValue.floatToString(this.posterHeight);
        String pcwStr = ComparableValue.floatToString(this.posterCompactWidth);
        String pchStr = ComparableValue.floatToString(this.posterCompactHeight);
        String bwStr = ComparableValue.floatToString(this.backdropWidth);
        String bhStr = ComparableValue.floatToString(this.backdropHeight);
        String ewStr = ComparableValue.floatToString(this.episodeWidth);
        String ehStr = ComparableValue.floatToString(this.episodeHeight);

        // The printed label is SysalinCardSizes, not the class name, and any match on toString
        // output depends on it.
        StringBuilder sb = StringHelpers.concatFiveBuilder(
                "SysalinCardSizes(posterWidth=", pwStr, ", posterHeight=", phStr, ", posterCompactWidth=");
        androidx.recyclerview.widget.c_2.C(sb, pcwStr, ", posterCompactHeight=", pchStr, ", backdropWidth=");
        androidx.recyclerview.widget.c_2.C(sb, bwStr, ", backdropHeight=", bhStr, ", episodeWidth=");
        return StringHelpers.appendFourStrings(sb, ewStr, ", episodeHeight=", ehStr, ")");
    }
}
