/*
 * Restartable wrapper in Compose's (Composer, changed) function shape. It calls
 * ChapterListFilter.SubtitleEditorPanel again with every argument captured at construction and
 * takes only the Composer from the call. The incoming changed argument is ignored and rebuilt from
 * the stored changedFlags.
 */
package app.player;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SubtitleEditorInvoker implements Function2 {
   public final j2.e_2 subtitleTrack;
   public final String label;
   public final boolean enabled;
   public final FocusRequester fontSize;
   public final FocusRequester outline;
   public final FocusRequester background;
   public final FocusRequester shadow;
   public final FocusRequester edgeStyle;
   public final Function0 onDismiss;
   public final Function1 onChange;
   public final int changedFlags;
   public final int flags;

   /**
    * The constructor parameters follow SubtitleEditorPanel's parameter order, and invoke forwards
    * them in that same order. changedFlags and flags fill the panel's two trailing ints.
    */
   public SubtitleEditorInvoker(j2.e_2 subtitleTrack, String label, boolean enabled, FocusRequester fontSize, FocusRequester outline, FocusRequester background, FocusRequester shadow, FocusRequester edgeStyle, Function0 onDismiss, Function1 onChange, int changedFlags, int flags) {
      this.subtitleTrack = subtitleTrack;
      this.label = label;
      this.enabled = enabled;
      this.fontSize = fontSize;
      this.outline = outline;
      this.background = background;
      this.shadow = shadow;
      this.edgeStyle = edgeStyle;
      this.onDismiss = onDismiss;
      this.onChange = onChange;
      this.changedFlags = changedFlags;
      this.flags = flags;
   }

   public Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      // ORing in 1 sets the lowest bit of the stored flags before updateChangedFlags processes
      // them. The result becomes the panel's changed argument, while flags is passed through
      // unchanged.
      int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
      ChapterListFilter.SubtitleEditorPanel(this.subtitleTrack, this.label, this.enabled, this.fontSize, this.outline, this.background, this.shadow, this.edgeStyle, this.onDismiss, this.onChange, composer, changed, this.flags);
      return Unit.INSTANCE;
   }
}
