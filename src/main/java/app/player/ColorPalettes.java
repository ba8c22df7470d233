package app.player;

import d2.i0_2;
import d2.z_2;
import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Two fixed colour lists, built once when the class loads. Two literal colours appear in both.
 * Each colour is a packed Compose colour (a Long, as Color's value).
 */
public abstract class ColorPalettes {
   public static final List basePalette;
   public static final List extendedPalette;

   static {
      Long[] baseColors = new Long[4];
      baseColors[0] = z_2.b;
      baseColors[1] = z_2.d;
      // Literal colours are ARGB values, packed as Color packs them.
      baseColors[2] = i0_2.c((int) 4278248959L);
      baseColors[3] = i0_2.c((int) 4294925404L);
      basePalette = CollectionsKt.listOf(baseColors);
      Long[] extendedColors = new Long[6];
      extendedColors[0] = z_2.d;
      extendedColors[1] = i0_2.c((int) 4292467161L);
      extendedColors[2] = i0_2.c((int) 4294956800L);
      extendedColors[3] = i0_2.c((int) 4278248959L);
      extendedColors[4] = i0_2.c((int) 4294925404L);
      extendedColors[5] = i0_2.c((int) 4278255496L);
      extendedPalette = CollectionsKt.listOf(extendedColors);
   }

   public static final List getBasePalette() {
      return basePalette;
   }

   public static final List getExtendedPalette() {
      return extendedPalette;
   }
}
