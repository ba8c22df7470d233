/*
 * Function2 in Compose's (Composer, changed) shape that calls
 * ComposeScreenHelpers.SubtitleSettingsContent with the size, font name, Modifier and q1.t_2
 * captured at construction. The changed argument it receives is not used. The changed value it
 * passes on is rebuilt from the constant 3079 on every call.
 */
package app.player;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SubtitleSettingsInvoker implements Function2 {
   public final float size;
   public final String fontName;
   public final Modifier style;
   public final q1.t_2 colorSpec;
   public final int flags;

   public SubtitleSettingsInvoker(float size, String fontName, Modifier style, q1.t_2 colorSpec, int changed, int flags) {
      this.size = size;
      this.fontName = fontName;
      this.style = style;
      this.colorSpec = colorSpec;
      // flags is kept and passed to SubtitleSettingsContent as its trailing int.
      this.flags = flags;
   }

   public Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      int changed = RecomposeScopeImplKt.updateChangedFlags(3079);
      ComposeScreenHelpers.SubtitleSettingsContent(this.size, this.fontName, this.style, this.colorSpec, composer, changed, this.flags);
      return Unit.INSTANCE;
   }
}
