/*
 * Deferred call that replays one of two composables from captured arguments, selected by kind. The
 * text constructor (kind 0) leads to AppUtils.RenderSelectableText, and the slot constructor (kind
 * 1) leads to PanelKt.Panel. Both kinds share primary, secondary, tertiary and the two longs, and
 * invoke casts each slot back to the type its constructor stored. Neither constructor keeps its
 * changed argument; invoke passes a fixed word through h_2.J instead.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import app.components.PanelKt;
import app.settings.AppUtils;

import g1.h_2;
import h3.s0_2;
import q1.t_2;
import s3.k;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

public final class CatalogRowAction implements Function2 {
   public final int kind;
   public final Object primary;
   public final Object secondary;
   public final Object tertiary;
   public final Modifier modifier;
   /**
    * leadingValue and trailingValue hold the color and text color for kind 0, and the two long
    * arguments for kind 1.
    */
   public final long leadingValue;
   public final long trailingValue;
   /**
    * number holds defaults for kind 0, where it becomes RenderSelectableText's last argument, and
    * the leading int for kind 1, where it becomes Panel's first.
    */
   public final int number;

   /**
    * Kind 0 stores text, textStyle and textOption in primary, secondary and tertiary.
    */
   public CatalogRowAction(String text, long color, Modifier modifier, s0_2 textStyle, long textColor, k textOption, int changed, int defaults) {
      this.kind = 0;
      this.primary = text;
      this.leadingValue = color;
      this.modifier = modifier;
      this.secondary = textStyle;
      this.trailingValue = textColor;
      this.tertiary = textOption;
      this.number = defaults;
   }

   /**
    * Kind 1 stores the Function2, the Function4 and the t_2 in primary, secondary and tertiary, in
    * that order.
    */
   public CatalogRowAction(int number, Modifier modifier, long leadingValue, long trailingValue, Function2 firstSlot, Function4 secondSlot, t_2 composableLambda, int changed) {
      this.kind = 1;
      this.number = number;
      this.modifier = modifier;
      this.leadingValue = leadingValue;
      this.trailingValue = trailingValue;
      this.primary = firstSlot;
      this.secondary = secondSlot;
      this.tertiary = composableLambda;
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      switch(this.kind) {
      case 0: {
         String text = (String)this.primary;
         s0_2 textStyle = (s0_2)this.secondary;
         k textOption = (k)this.tertiary;
         Composer composer = (Composer)p1;
         ((Number)p2).intValue();
         int changed = h_2.J(1);
         AppUtils.RenderSelectableText(text, this.leadingValue, this.modifier, textStyle, this.trailingValue, textOption, composer, changed, this.number);
         return Unit.INSTANCE;
      }
      default: {
         Function2 firstSlot = (Function2)this.primary;
         Function4 secondSlot = (Function4)this.secondary;
         t_2 composableLambda = (t_2)this.tertiary;
         Composer composer = (Composer)p1;
         ((Number)p2).intValue();
         int changed = h_2.J(1572865);
         PanelKt.Panel(this.number, this.modifier, this.leadingValue, this.trailingValue, firstSlot, secondSlot, composableLambda, composer, changed);
         return Unit.INSTANCE;
      }
      }
   }
}
