/*
 * A single Function2 that serves two composable calls. Each constructor stores its arguments in
 * its own layout across generic Object slots and sets mode to pick the call invoke makes. Mode 0
 * comes from the constructor that takes a j2.e_2, a Painter and focus requesters, and calls
 * PlayerOverlayKt.drawPlayerButton. Mode 1 comes from the constructor that takes a Modifier and a
 * Subtitle, and calls SubtitleTimingKtKt.timingScreen. Each branch casts the slots back to the
 * types its constructor stored, so a constructor's slot assignments and its branch must change
 * together.
 */
package app.player;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.graphics.painter.Painter;
import com.sysalin.tv.domain.model.Subtitle;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SubtitleSelectionInvoker implements Function2 {
   public final int mode;
   /**
    * first to sixth are untyped slots whose meaning depends on mode. For example, first is a
    * j2.e_2 in mode 0 and a Modifier in mode 1.
    */
   public final Object first;
   public final Object second;
   public final String label;
   public final Function0 onAction;
   public final Object third;
   public final Object fourth;
   public final boolean enabled;
   public final Object fifth;
   public final Object sixth;
   public final long durationMs;
   /**
    * In mode 0, index is the changed bitmask given to updateChangedFlags. In mode 1 it is
    * forwarded as a plain int argument to timingScreen.
    */
   public final int index;
   public final int flags;

   /**
    * In the mode 1 constructor, metrics goes to fifth, mask to sixth, scope to third and onClick
    * to fourth. These match the casts in invoke's default branch.
    */
   public SubtitleSelectionInvoker(Modifier modifier, long durationMs, int index, Subtitle subtitle, List metrics, Long mask, String label, String scope, boolean enabled, Function0 onAction, Function1 onClick, int flags) {
      this.mode = 1;
      this.first = modifier;
      this.durationMs = durationMs;
      this.index = index;
      this.second = subtitle;
      this.fifth = metrics;
      this.sixth = mask;
      this.label = label;
      this.third = scope;
      this.enabled = enabled;
      this.onAction = onAction;
      this.fourth = onClick;
      this.flags = flags;
   }

   /**
    * In the mode 0 constructor, the two focus requesters take third and fourth, and the key
    * handlers take fifth and sixth.
    */
   public SubtitleSelectionInvoker(j2.e_2 painter, Painter state, String label, Function0 onAction, FocusRequester focusRequester, FocusRequester requester, boolean enabled, Function0 onKeyDown, Function0 onKeyUp, long durationMs, int index, int flags) {
      this.mode = 0;
      this.first = painter;
      this.second = state;
      this.label = label;
      this.onAction = onAction;
      this.third = focusRequester;
      this.fourth = requester;
      this.enabled = enabled;
      this.fifth = onKeyDown;
      this.sixth = onKeyUp;
      this.durationMs = durationMs;
      this.index = index;
      this.flags = flags;
   }

   public Object invoke(Object composerArg, Object changedArg) {
      switch (this.mode) {
         case 0: {
            j2.e_2 painter = (j2.e_2)this.first;
            Painter state = (Painter)this.second;
            FocusRequester focusRequester = (FocusRequester)this.third;
            FocusRequester requester = (FocusRequester)this.fourth;
            Function0 onKeyDown = (Function0)this.fifth;
            Function0 onKeyUp = (Function0)this.sixth;
            Composer composer = (Composer)composerArg;
            // ORing in 1 sets the lowest bit of the stored flags before updateChangedFlags runs.
            // flags is passed on as the trailing int.
            int changed = RecomposeScopeImplKt.updateChangedFlags(this.index | 1);
            PlayerOverlayKt.drawPlayerButton(painter, state, this.label, this.onAction, focusRequester, requester, this.enabled, onKeyDown, onKeyUp, this.durationMs, composer, changed, this.flags);
            return Unit.INSTANCE;
         }
         // Every mode other than 0 takes this branch. A slot holding a different type throws
         // ClassCastException at its cast.
         default: {
            Modifier modifier = (Modifier)this.first;
            Subtitle subtitle = (Subtitle)this.second;
            List dispMetrics = (List)this.fifth;
            Long flagMask = (Long)this.sixth;
            String scope = (String)this.third;
            Function1 onClick = (Function1)this.fourth;
            Composer composer = (Composer)composerArg;
            int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
            SubtitleTimingKtKt.timingScreen(modifier, this.durationMs, this.index, subtitle, dispMetrics, flagMask, this.label, scope, this.enabled, this.onAction, onClick);
            return Unit.INSTANCE;
         }
      }
   }
}
