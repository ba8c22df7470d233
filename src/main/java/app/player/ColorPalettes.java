package app.player;

import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorKt;
import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Two fixed colour lists, built once when the class loads. Two literal colours appear in both.
 */
public abstract class ColorPalettes {
   public static final List basePalette;
   public static final List extendedPalette;

   static {
      int colorMode = Color.m;
      Color[] baseColors = new Color[4];
      baseColors[0] = new Color(Color.b);
      baseColors[1] = new Color(Color.d);
      // Literal colours are passed to ColorKt.Color as packed ARGB longs.
      baseColors[2] = new Color(ColorKt.Color(4278248959L));
      baseColors[3] = new Color(ColorKt.Color(4294925404L));
      basePalette = CollectionsKt.listOf(baseColors);
      Color[] extendedColors = new Color[6];
      extendedColors[0] = new Color(Color.d);
      extendedColors[1] = new Color(ColorKt.Color(4292467161L));
      extendedColors[2] = new Color(ColorKt.Color(4294956800L));
      extendedColors[3] = new Color(ColorKt.Color(4278248959L));
      extendedColors[4] = new Color(ColorKt.Color(4294925404L));
      extendedColors[5] = new Color(ColorKt.Color(4278255496L));
      extendedPalette = CollectionsKt.listOf(extendedColors);
   }

   public static final List getBasePalette() {
      return basePalette;
   }

   public static final List getExtendedPalette() {
      return extendedPalette;
   }
}
