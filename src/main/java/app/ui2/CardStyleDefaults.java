/*
 * Holds one shared PosterCardStyle; mask 31 sets all five bits, so every zero argument is replaced
 * by its default.
 */
package app.ui2;

public abstract class CardStyleDefaults {
   public static final PosterCardStyle defaultStyle = new PosterCardStyle(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 31);

   public static PosterCardStyle getDefaultStyle() {
      return defaultStyle;
   }
}
