/*
 * Value object for text layout settings: a TextPaint, a text direction heuristic, a break strategy
 * and a hyphenation frequency. It is built either from those parts or from a
 * PrecomputedText.Params. equals and hashCode compare the paint by its text attributes rather than
 * by identity. Two separate paints with the same size, scale, skew, letter spacing, font features,
 * flags, elegant-height setting, locales and typeface therefore count as equal.
 */
package text;

import android.graphics.Paint;
import android.os.Build;
import android.text.PrecomputedText;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;

import java.util.Objects;

public final class TextLayoutParams {
    public final TextPaint paint;
    public final TextDirectionHeuristic textDirection;
    public final int breakStrategy;
    public final int hyphenationFrequency;

    public TextLayoutParams(TextPaint textPaint, TextDirectionHeuristic textDirection, int breakStrategy, int hyphenationFrequency) {
        if (Build.VERSION.SDK_INT >= 29) {
            new PrecomputedText.Params.Builder(textPaint)
                    .setBreakStrategy(breakStrategy)
                    .setHyphenationFrequency(hyphenationFrequency)
                    .setTextDirection(textDirection)
                    .build();
        }
        // The paint is stored by reference, so later changes to it change what equals, hashCode
        // and toString report for this object.
        this.paint = textPaint;
        this.textDirection = textDirection;
        this.breakStrategy = breakStrategy;
        this.hyphenationFrequency = hyphenationFrequency;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof TextLayoutParams)) return false;
        TextLayoutParams that = (TextLayoutParams) other;
        // The int checks run first, then the paint attributes in a fixed order. For example, equal
        // strategies with text sizes 14 and 16 return false at the text-size check.
        if (this.breakStrategy != that.breakStrategy || this.hyphenationFrequency != that.hyphenationFrequency) {
            return false;
        }
        Paint thisPaint = this.paint;
        Paint thatPaint = that.paint;
        if (thisPaint.getTextSize() != thatPaint.getTextSize()) return false;
        if (thisPaint.getTextScaleX() != thatPaint.getTextScaleX()) return false;
        if (thisPaint.getTextSkewX() != thatPaint.getTextSkewX()) return false;
        if (thisPaint.getLetterSpacing() != thatPaint.getLetterSpacing()) return false;
        // TextUtils.equals treats two null feature-setting strings as equal.
        if (!TextUtils.equals(thisPaint.getFontFeatureSettings(), thatPaint.getFontFeatureSettings())) return false;
        if (thisPaint.getFlags() != thatPaint.getFlags()) return false;
        if (thisPaint.isElegantTextHeight() != thatPaint.isElegantTextHeight()) return false;
        if (!thisPaint.getTextLocales().equals(thatPaint.getTextLocales())) return false;
        // A null typeface matches only another null typeface; otherwise the typefaces' equals
        // decides.
        if (thisPaint.getTypeface() != null ? !thisPaint.getTypeface().equals(thatPaint.getTypeface()) : thatPaint.getTypeface() != null) {
            return false;
        }
        // Direction heuristics are compared by reference, not with equals.
        return this.textDirection == that.textDirection;
    }

    @Override
    public final int hashCode() {
        TextPaint paint = this.paint;
        // Hashes only attributes that equals also compares, so equal objects get equal hashes.
        // Font feature settings are compared but not hashed, which can only add collisions.
        return Objects.hash(
                paint.getTextSize(),
                paint.getTextScaleX(),
                paint.getTextSkewX(),
                paint.getLetterSpacing(),
                paint.getFlags(),
                paint.getTextLocales(),
                paint.getTypeface(),
                paint.isElegantTextHeight(),
                this.textDirection,
                this.breakStrategy,
                this.hyphenationFrequency);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("{");
        TextPaint paint = this.paint;
        sb.append("textSize=" + paint.getTextSize());
        sb.append(", textScaleX=" + paint.getTextScaleX());
        sb.append(", textSkewX=" + paint.getTextSkewX());
        int i = Build.VERSION.SDK_INT;
        sb.append(", letterSpacing=" + paint.getLetterSpacing());
        sb.append(", elegantTextHeight=" + paint.isElegantTextHeight());
        sb.append(", textLocale=" + paint.getTextLocales());
        sb.append(", typeface=" + paint.getTypeface());
        // Font variation settings are printed only on API level 26 or later and play no part in
        // equals or hashCode. Flags and font feature settings are not printed at all.
        if (i >= 26) {
            sb.append(", variationSettings=" + paint.getFontVariationSettings());
        }
        sb.append(", textDir=" + this.textDirection);
        sb.append(", breakStrategy=" + this.breakStrategy);
        sb.append(", hyphenationFrequency=" + this.hyphenationFrequency);
        sb.append("}");
        return sb.toString();
    }

    /**
     * Takes the paint, direction, strategy and frequency straight from the given Params; the paint
     * is kept by reference.
     */
    public TextLayoutParams(PrecomputedText.Params params) {
        this.paint = params.getTextPaint();
        this.textDirection = params.getTextDirection();
        this.breakStrategy = params.getBreakStrategy();
        this.hyphenationFrequency = params.getHyphenationFrequency();
    }
}
