/*
 * Deferred call that replays ContinueWatchingKt.ContinueWatchingCardContent with twenty captured
 * arguments, from logo through onClick. invoke casts its first argument to Composer, reads and
 * discards the int, and passes a fixed word through h_2.J. The constructor's own changed argument
 * is not stored.
 */
package app.ui2;

import com.sysalin.tv.domain.model.CardDepthStyle;

import a7.g_2;
import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.painter.Painter;
import g1.h_2;
import h3.s0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ContinueWatchingCardContentRestart implements Function2 {
   public final g_2 logo;
   public final String title;
   public final boolean focused;
   public final Painter image;
   public final float width;
   public final float height;
   public final RoundedCornerShape shape;
   public final CardDepthStyle depthStyle;
   public final String description;
   public final s0_2 textStyle;
   public final boolean highlighted;
   public final String secondaryText;
   public final String tertiaryText;
   public final String header;
   public final long accentColor;
   public final boolean showTitle;
   public final boolean titleShadow;
   public final float progress;
   public final boolean showBadge;
   public final Function0 onClick;

   /**
    * Arguments are stored in the order ContinueWatchingCardContent takes them. Several neighbours
    * share a type, such as width and height, or showTitle and titleShadow, so swapping them here
    * or in invoke still compiles but renders the card wrongly.
    */
   public ContinueWatchingCardContentRestart(g_2 logo, String title, boolean focused, Painter image, float width, float height, RoundedCornerShape shape, CardDepthStyle depthStyle, String description, s0_2 textStyle, boolean highlighted, String secondaryText, String tertiaryText, String header, long accentColor, boolean showTitle, boolean titleShadow, float progress, boolean showBadge, Function0 onClick, int changed) {
      this.logo = logo;
      this.title = title;
      this.focused = focused;
      this.image = image;
      this.width = width;
      this.height = height;
      this.shape = shape;
      this.depthStyle = depthStyle;
      this.description = description;
      this.textStyle = textStyle;
      this.highlighted = highlighted;
      this.secondaryText = secondaryText;
      this.tertiaryText = tertiaryText;
      this.header = header;
      this.accentColor = accentColor;
      this.showTitle = showTitle;
      this.titleShadow = titleShadow;
      this.progress = progress;
      this.showBadge = showBadge;
      this.onClick = onClick;
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      // Throws ClassCastException if the first argument is not a Composer or the second is not a
      // Number.
      Composer composer = (Composer)p1;
      ((Number)p2).intValue();
      int changed = h_2.J(4097);
      ContinueWatchingKt.ContinueWatchingCardContent(this.logo, this.title, this.focused, this.image, this.width, this.height, this.shape, this.depthStyle, this.description, this.textStyle, this.highlighted, this.secondaryText, this.tertiaryText, this.header, this.accentColor, this.showTitle, this.titleShadow, this.progress, this.showBadge, this.onClick, composer, changed);
      return Unit.INSTANCE;
   }
}
