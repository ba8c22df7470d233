/*
 * Callback that, when run, takes a clamped index from indexState.h(), writes it to targetIndex,
 * hands item to onSelect and then clears pending. The kinds differ only in the upper bound: kinds
 * 0 and 2 clamp to the list's last index, and kind 1 and any other kind clamp to the
 * second-to-last index. A list with zero or one items always yields null. Because of this order,
 * onSelect runs after targetIndex has its new value and before pending is cleared.
 */
package app.ui2;

import java.util.List;

import androidx.compose.runtime.MutableState;
import app.home.Focusable;
import g1.o1_2;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class FocusIndexUpdater implements Function0 {
   public final int kind;
   public final List items;
   public final o1_2 indexState;
   public final Function1 onSelect;
   public final Focusable item;
   public final MutableState targetIndex;
   public final MutableState pending;

   /**
    * The two constructors differ only in argument order, with indexState before or after onSelect
    * and item; both store the same fields.
    */
   public FocusIndexUpdater(List items, o1_2 indexState, Function1 onSelect, Focusable item, MutableState targetIndex, MutableState pending, int kind) {
      this.kind = kind;
      this.items = items;
      this.indexState = indexState;
      this.onSelect = onSelect;
      this.item = item;
      this.targetIndex = targetIndex;
      this.pending = pending;
   }

   public FocusIndexUpdater(List items, Function1 onSelect, Focusable item, o1_2 indexState, MutableState targetIndex, MutableState pending, int kind) {
      this.kind = kind;
      this.items = items;
      this.onSelect = onSelect;
      this.item = item;
      this.indexState = indexState;
      this.targetIndex = targetIndex;
      this.pending = pending;
   }

   @Override
   public final Object invoke() {
      switch(this.kind) {
      case 0: {
         List items = this.items;
         Integer index;
         if (items.size() <= 1) {
            index = null;
         } else {
            // Example: with five items, h() of 7 gives min(7, 4) = 4 and h() of 2 gives 2. A
            // negative h() passes through unchanged.
            index = Math.min(this.indexState.h(), CollectionsKt.getLastIndex(items));
         }

         this.targetIndex.setValue(index);
         this.onSelect.invoke(this.item);
         this.pending.setValue(null);
         return Unit.INSTANCE;
      }
      case 1: {
         List items = this.items;
         Integer index;
         if (items.size() <= 1) {
            index = null;
         } else {
            // Example: with five items, h() of 7 gives min(7, 3) = 3, one below the last index;
            // with two items the result is at most 0.
            index = Math.min(this.indexState.h(), items.size() - 2);
         }

         this.targetIndex.setValue(index);
         this.onSelect.invoke(this.item);
         this.pending.setValue(null);
         return Unit.INSTANCE;
      }
      case 2: {
         List items = this.items;
         Integer index;
         if (items.size() <= 1) {
            index = null;
         } else {
            index = Math.min(this.indexState.h(), CollectionsKt.getLastIndex(items));
         }

         this.targetIndex.setValue(index);
         this.onSelect.invoke(this.item);
         this.pending.setValue(null);
         return Unit.INSTANCE;
      }
      default: {
         List items = this.items;
         Integer index;
         if (items.size() <= 1) {
            index = null;
         } else {
            index = Math.min(this.indexState.h(), items.size() - 2);
         }

         this.targetIndex.setValue(index);
         this.onSelect.invoke(this.item);
         this.pending.setValue(null);
         return Unit.INSTANCE;
      }
      }
   }
}
