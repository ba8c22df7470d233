/*
 * Deferred call that replays one of two composables from captured arguments, chosen by kind. The
 * label constructor sets kind 1 and leads to CatalogKt.ToggleChip; the Focusable constructor sets
 * kind 0 and leads to ContinueWatchingKt.ItemOptionsDialog. Both constructors write into the same
 * generic slots, so a slot's type depends on kind, and invoke casts each slot back before the
 * call. Each path adds the Composer it receives and passes the stored changed word, with its
 * lowest bit set, through h_2.J.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.focus.FocusRequester;
import app.home.Focusable;

import g1.h_2;

import app.ui.detail.CatalogKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ButtonRowRenderer implements Function2 {
   public final int kind;
   /**
    * subject, first to fifth, selected and action are shared by both kinds; the constructors
    * decide which argument lands in which slot.
    */
   public final Object subject;
   public final boolean selected;
   public final Object first;
   public final Object second;
   public final Object third;
   public final Object fourth;
   public final Object fifth;
   public final Function0 action;
   public final int changed;

   /**
    * Sets kind 1. subject is the label, first to fifth are the five focus requesters in argument
    * order, and action is onClick.
    */
   public ButtonRowRenderer(String label, boolean selected, FocusRequester focusRequester, FocusRequester focusRequesterNext, FocusRequester focusRequesterPrev, FocusRequester focusRequesterUp, FocusRequester focusRequesterDown, Function0 onClick, int changed) {
      this.kind = 1;
      this.subject = label;
      this.selected = selected;
      this.first = focusRequester;
      this.second = focusRequesterNext;
      this.third = focusRequesterPrev;
      this.fourth = focusRequesterUp;
      this.fifth = focusRequesterDown;
      this.action = onClick;
      this.changed = changed;
   }

   /**
    * Sets kind 0. action holds onBack, not onClick. onClick, onLongClick and onRemove go to first,
    * second and third, onFocus and onProgress go to fourth and fifth, and focusedAction goes to
    * selected.
    */
   public ButtonRowRenderer(Focusable meta, Function0 onBack, Function0 onClick, Function0 onLongClick, Function0 onRemove, boolean focusedAction, Function0 onFocus, Function0 onProgress, int changed) {
      this.kind = 0;
      this.subject = meta;
      this.action = onBack;
      this.first = onClick;
      this.second = onLongClick;
      this.third = onRemove;
      this.selected = focusedAction;
      this.fourth = onFocus;
      this.fifth = onProgress;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      // Any kind other than 0 is treated as the toggle chip path, so its casts expect the slot
      // layout from the label constructor.
      switch(this.kind) {
      case 0: {
         Focusable meta = (Focusable)this.subject;
         Function0 onClick = (Function0)this.first;
         Function0 onLongClick = (Function0)this.second;
         Function0 onRemove = (Function0)this.third;
         Function0 onFocus = (Function0)this.fourth;
         Function0 onProgress = (Function0)this.fifth;
         Composer composer = (Composer)p1;
         ((Number)p2).intValue();
         int changed = h_2.J(this.changed | 1);
         // The order must match ItemOptionsDialog: this.action, which holds onBack, comes second
         // and this.selected comes sixth.
         ContinueWatchingKt.ItemOptionsDialog(meta, this.action, onClick, onLongClick, onRemove, this.selected, onFocus, onProgress, composer, changed);
         return Unit.INSTANCE;
      }
      default: {
         String label = (String)this.subject;
         FocusRequester focusRequester = (FocusRequester)this.first;
         FocusRequester focusRequesterNext = (FocusRequester)this.second;
         FocusRequester focusRequesterPrev = (FocusRequester)this.third;
         FocusRequester focusRequesterUp = (FocusRequester)this.fourth;
         FocusRequester focusRequesterDown = (FocusRequester)this.fifth;
         Composer composer = (Composer)p1;
         ((Number)p2).intValue();
         int changed = h_2.J(this.changed | 1);
         // Here this.action is the onClick given to the label constructor.
         CatalogKt.ToggleChip(label, this.selected, focusRequester, focusRequesterNext, focusRequesterPrev, focusRequesterUp, focusRequesterDown, this.action, composer, changed);
         return Unit.INSTANCE;
      }
      }
   }
}
