/*
 * Draws one row of a lazy chapter list from the item scope, index, Composer and changed bits. It
 * takes the chapter at that index from cues. The chapter's end comes from the next entry of
 * thresholds, or from totalDuration for the last entry. For the row at currentIndex it also works
 * out progress and time left. The row at highlightIndex gets the stored FocusRequester. Clicks
 * reach onClick through a mode-0 DelayedIntCallback that carries the row index.
 */
package app.player;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import runtime.ComposerImpl;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.focus.FocusRequesterModifierKt;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import kotlin.ranges.RangesKt;

public final class CueProgressItem implements Function4 {
   public final List cues;
   public final List thresholds;
   public final long totalDuration;
   public final int currentIndex;
   public final long progressMs;
   public final int highlightIndex;
   public final FocusRequester style;
   public final Function1 onClick;

   public CueProgressItem(List cues, List thresholds, long totalDuration, int currentIndex, long progressMs, int highlightIndex, FocusRequester style, Function1 onClick) {
      this.cues = cues;
      this.thresholds = thresholds;
      this.totalDuration = totalDuration;
      this.currentIndex = currentIndex;
      this.progressMs = progressMs;
      this.highlightIndex = highlightIndex;
      this.style = style;
      this.onClick = onClick;
   }

   public Object invoke(Object scopeArg, Object indexArg, Object composerArg, Object changedArg) {
      LazyItemScope itemScope = (LazyItemScope)scopeArg;
      int index = ((Number)indexArg).intValue();
      Composer composer = (Composer)composerArg;
      int changed = ((Number)changedArg).intValue();
      int i;
      // When the caller gave no bits for the scope (changed & 6 is 0), 4 or 2 is ORed in from
      // f(itemScope). The index bits 32 or 16 come from d(index) in the same way below.
      if ((changed & 6) == 0) {
         i = (((ComposerImpl)composer).f(itemScope) ? 4 : 2) | changed;
      } else {
         i = changed;
      }

      if ((changed & 48) == 0) {
         i |= ((ComposerImpl)composer).d(index) ? 32 : 16;
      }

      // 146 is 128 | 16 | 2. So shouldRun is false only when, among the masked bits, 128, 16 and 2
      // are set and bit 1 is clear.
      boolean shouldRun = (i & 147) != 146;
      ComposerImpl composerImpl = (ComposerImpl)composer;
      if (composerImpl.U(i & 1, shouldRun)) {
         Chapter cue = (Chapter)this.cues.get(index);
         composerImpl.d0(726122215);
         Chapter nextCue = (Chapter)CollectionsKt.getOrNull(this.thresholds, index + 1);
         // The last entry has no successor in thresholds, so it runs to totalDuration.
         long cueEndMs = nextCue != null ? nextCue.startMs : this.totalDuration;
         boolean isCurrent = index == this.currentIndex;
         Float cueProgress;
         // Progress exists only for the current row, and only when its span is positive. For
         // example, start 60000, end 120000 and progressMs 90000 give 30000 / 60000 = 0.5. Results
         // outside 0 to 1 are clamped.
         if (index == this.currentIndex && cueEndMs > cue.startMs) {
            cueProgress = RangesKt.coerceIn((float)(this.progressMs - cue.startMs) / (float)(cueEndMs - cue.startMs), 0.0F, 1.0F);
         } else {
            cueProgress = null;
         }

         Long cueTimeLeftMs;
         if (index == this.currentIndex) {
            // Time left is clamped at zero, so a position past the end gives 0 rather than a
            // negative count. With the numbers above it is 30000.
            cueTimeLeftMs = RangesKt.coerceAtLeast(cueEndMs - this.progressMs, 0L);
         } else {
            cueTimeLeftMs = null;
         }

         Modifier chapterModifier = Modifier.Companion;
         if (index == this.highlightIndex) {
            chapterModifier = FocusRequesterModifierKt.focusRequester(chapterModifier, this.style);
         }

         Function1 onClickIndex = this.onClick;
         boolean callbackChanged = composerImpl.f(onClickIndex);
         boolean invalid = (((i & 112) ^ 48) > 32 && composerImpl.d(index) || (i & 48) == 32) | callbackChanged;
         Object callback = composerImpl.R();
         // A new DelayedIntCallback is built when invalid is set or when R() returns the Empty
         // marker. Otherwise the object R() returned is passed on.
         if (invalid || callback == Composer.Companion.getEmpty()) {
            callback = new DelayedIntCallback(index, 0, onClickIndex);
            composerImpl.o0(callback);
         }

         // index + 1 makes the shown number 1-based, so index 0 becomes 1. The final 0 is
         // ChapterItem's changed argument.
         ChapterListFilter.ChapterItem(index + 1, cue, isCurrent, cueProgress, cueTimeLeftMs, chapterModifier, (Function0)callback, composer, 0);
         composerImpl.p(false);
      } else {
         composerImpl.X();
      }

      return Unit.INSTANCE;
   }
}
