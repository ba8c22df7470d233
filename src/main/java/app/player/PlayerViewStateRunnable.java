/*
 * Runnable that reads three Compose states when it runs and passes their current values, with the
 * PlayerView, to PlayerOverlayKt.applyAspectMode. Because the reads happen inside run, a posted
 * instance uses whatever the states hold when it executes, not when it was built.
 */
package app.player;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.media3.ui.PlayerView;

public final class PlayerViewStateRunnable implements Runnable {
   public final int mode;
   public final PlayerView view;
   public final MutableState visibleState;
   public final MutableState rightState;
   public final MutableState styleState;

   public PlayerViewStateRunnable(PlayerView view, MutableState visibleState, MutableState rightState, MutableState styleState, int mode) {
      this.mode = mode;
      this.view = view;
      this.visibleState = visibleState;
      this.rightState = rightState;
      this.styleState = styleState;
   }

   public final void run() {
      State style = (State)this.styleState;
      State right = (State)this.rightState;
      State visible = (State)this.visibleState;
      PlayerView view = this.view;
      // The casts expect visibleState and rightState to hold Booleans and styleState to hold an
      // OriginalMode. Any other type throws ClassCastException here.
      PlayerOverlayKt.applyAspectMode(view, (Boolean)visible.getValue(), (Boolean)right.getValue(), (OriginalMode)style.getValue());
   }
}
