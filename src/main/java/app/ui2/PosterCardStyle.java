/*
 * Immutable value describing a poster card's width, height, corner radius, focused border width
 * and focused scale. A mask constructor fills chosen fields from
 * DimensionTokenDefaults.tokens.posterCard, or 1.02 for the scale, and copy builds a variant that
 * keeps chosen fields of an existing style. equals, hashCode and toString cover all five fields,
 * so styles with equal values behave as the same key.
 */
package app.ui2;

import app.sync2.ComposeHelpers;
import app.theme.DimensionTokenDefaults;

public final class PosterCardStyle {
   public final float width;
   public final float height;
   public final float cornerRadius;
   public final float focusedBorderWidth;
   public final float focusedScale;

   public PosterCardStyle(float width, float height, float cornerRadius, float focusedBorderWidth, float focusedScale) {
      this.width = width;
      this.height = height;
      this.cornerRadius = cornerRadius;
      this.focusedBorderWidth = focusedBorderWidth;
      this.focusedScale = focusedScale;
   }

   // Each set bit of mask replaces the matching argument with its default
   public PosterCardStyle(float width, float height, float cornerRadius, float focusedBorderWidth, float focusedScale, int mask) {
      // Worked example: mask 5 (1 + 4) takes width and corner radius from the tokens and keeps the
      // given height, border width and scale; mask 31 replaces all five.
      this((mask & 1) != 0 ? DimensionTokenDefaults.tokens.posterCard.width : width,
            (mask & 2) != 0 ? DimensionTokenDefaults.tokens.posterCard.height : height,
            (mask & 4) != 0 ? DimensionTokenDefaults.tokens.posterCard.cornerRadius : cornerRadius,
            (mask & 8) != 0 ? DimensionTokenDefaults.tokens.posterCard.focusBorderWidth : focusedBorderWidth,
            (mask & 16) != 0 ? 1.02F : focusedScale);
   }

   // Each set bit of mask keeps the style's own value instead of the argument
   public static PosterCardStyle copy(PosterCardStyle style, float width, float height, float cornerRadius, int mask) {
      // This mask works the opposite way to the constructor's. For example, mask 2 keeps
      // style.height and takes the given width and corner radius; bits above 4 have no effect.
      float newWidth = width;
      if ((mask & 1) != 0) {
         newWidth = style.width;
      }

      float newHeight = height;
      if ((mask & 2) != 0) {
         newHeight = style.height;
      }

      float newCornerRadius = cornerRadius;
      if ((mask & 4) != 0) {
         newCornerRadius = style.cornerRadius;
      }

      // Border width and scale always come from style, so copy cannot change them.
      return new PosterCardStyle(newWidth, newHeight, newCornerRadius, style.focusedBorderWidth, style.focusedScale);
   }

   public final float getWidth() {
      return this.width;
   }

   public final float getHeight() {
      return this.height;
   }

   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         if (other instanceof PosterCardStyle) {
            PosterCardStyle style = (PosterCardStyle)other;
            // The four dimensions are compared with t3.f_2.c and the scale with Float.compare,
            // which treats NaN as equal to itself and 0.0 as different from -0.0.
            if (t3.f_2.c(this.width, style.width) && t3.f_2.c(this.height, style.height) && t3.f_2.c(this.cornerRadius, style.cornerRadius) && t3.f_2.c(this.focusedBorderWidth, style.focusedBorderWidth) && Float.compare(this.focusedScale, style.focusedScale) == 0) {
               return true;
            }

            return false;
         }

         return false;
      } else {
         return true;
      }
   }

   @Override
   public final int hashCode() {
      // Folds width, height, corner radius and border width in turn through combineHash, with 31
      // as the last argument, then adds the scale's hash, covering the same fields equals
      // compares.
      return Float.hashCode(this.focusedScale) + ComposeHelpers.combineHash(this.focusedBorderWidth, ComposeHelpers.combineHash(this.cornerRadius, ComposeHelpers.combineHash(this.height, Float.hashCode(this.width) * 31, 31), 31), 31);
   }

   @Override
   public final String toString() {
      // The four dimensions are formatted with t3.f_2.d, while focusedScale is appended below as a
      // plain float.
      String widthText = t3.f_2.d(this.width);
      String heightText = t3.f_2.d(this.height);
      String cornerRadiusText = t3.f_2.d(this.cornerRadius);
      String borderWidthText = t3.f_2.d(this.focusedBorderWidth);
      StringBuilder builder = a2.r_2.s("PosterCardStyle(width=", widthText, ", height=", heightText, ", cornerRadius=");
      androidx.recyclerview.widget.c_2.C(builder, cornerRadiusText, ", focusedBorderWidth=", borderWidthText, ", focusedScale=");
      builder.append(this.focusedScale);
      builder.append(")");
      return builder.toString();
   }
}
