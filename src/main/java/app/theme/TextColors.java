/*
 * Immutable set of eight text colors, each kept as a long: primary, secondary and tertiary levels,
 * disabled, inverse, text on accent and on overlay surfaces, and metadata. equals compares the raw
 * longs, hashCode folds them in constructor order, and toString formats each one through
 * Color2.format.
 */
package app.theme;



import androidx.recyclerview.widget.c_2;
import graphics.Color2;
import app.graphics.StringHelpers;
import util2.HashCombiner;

public final class TextColors {
    public final long primary;
    public final long secondary;
    public final long tertiary;
    public final long disabled;
    public final long inverse;
    public final long onAccent;
    public final long onOverlay;
    public final long metadata;

    public TextColors(long primary, long secondary, long tertiary, long disabled, long inverse, long onAccent, long onOverlay, long metadata) {
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.disabled = disabled;
        this.inverse = inverse;
        this.onAccent = onAccent;
        this.onOverlay = onOverlay;
        this.metadata = metadata;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof TextColors)) return false;
        TextColors o = (TextColors) other;
        int stable = Color2.stability;
        // Plain == on the longs means two sets are equal only when every value matches exactly,
        // and the check stops at the first field that differs.
        return (this.primary == o.primary) &&
               (this.secondary == o.secondary) &&
               (this.tertiary == o.tertiary) &&
               (this.disabled == o.disabled) &&
               (this.inverse == o.inverse) &&
               (this.onAccent == o.onAccent) &&
               (this.onOverlay == o.onOverlay) &&
               (this.metadata == o.metadata);
    }

    @Override
    public int hashCode() {
        int stable = Color2.stability;
        // Seeds with Long.hashCode(primary) * 31, then folds secondary through onOverlay innermost
        // first, with 31 passed to each step.
        int hash = HashCombiner.combineLong(HashCombiner.combineLong(HashCombiner.combineLong(HashCombiner.combineLong(HashCombiner.combineLong(HashCombiner.combineLong(Long.hashCode(primary) * 31, 31, secondary), 31, tertiary), 31, disabled), 31, inverse),
                31, onAccent), 31, onOverlay);
        // metadata is added after the fold instead of being folded in, the same shape the Dp token
        // classes use for their last field.
        return Long.hashCode(metadata) + hash;
    }

    @Override
    public String toString() {
        String colorPrimary = Color2.format(primary);
        String colorSecondary = Color2.format(secondary);
        String colorTertiary = Color2.format(tertiary);
        String colorDisabled = Color2.format(disabled);
        String colorInverse = Color2.format(inverse);
        String colorOnAccent = Color2.format(onAccent);
        String colorOnOverlay = Color2.format(onOverlay);
        String colorMetadata = Color2.format(metadata);
        // Labels follow constructor order, so the printed text lines up field by field with the
        // constructor's arguments.
        StringBuilder sb = StringHelpers.start("SysalinTextColors(primary=", colorPrimary, ", secondary=", colorSecondary, ", tertiary=");
        c_2.C(sb, colorTertiary, ", disabled=", colorDisabled, ", inverse=");
        c_2.C(sb, colorInverse, ", onAccent=", colorOnAccent, ", onOverlay=");
        return StringHelpers.finish(sb, colorOnOverlay, ", metadata=", colorMetadata, ")");
    }
}
