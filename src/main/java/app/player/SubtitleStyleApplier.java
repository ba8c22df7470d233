/*
 * Function2 in Compose's (Composer, changed) shape that calls PauseScreenKt.PauseStatusCard. It
 * passes the flag, the two millisecond timestamps, the two counts, the scale and the Modifier
 * captured at construction. Only the Composer comes from the call. The incoming changed argument
 * is ignored, and the value passed on comes from updateChangedFlags(1) on every invocation.
 */
package app.player;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SubtitleStyleApplier implements Function2 {
   public final boolean enabled;
   public final long startTimeMs;
   public final long endTimeMs;
   public final int lineCount;
   public final int maxLines;
   public final float scale;
   public final Modifier style;

   public SubtitleStyleApplier(boolean enabled, long startTimeMs, long endTimeMs, int lineCount, int maxLines, float scale, Modifier style, int changed) {
      this.enabled = enabled;
      this.startTimeMs = startTimeMs;
      this.endTimeMs = endTimeMs;
      this.lineCount = lineCount;
      this.maxLines = maxLines;
      this.scale = scale;
      this.style = style;
   }

   public Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      int changed = RecomposeScopeImplKt.updateChangedFlags(1);
      PauseScreenKt.PauseStatusCard(this.enabled, this.startTimeMs, this.endTimeMs, this.lineCount, this.maxLines, this.scale, this.style, composer, changed);
      return Unit.INSTANCE;
   }
}
