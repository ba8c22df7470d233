/*
 * Renders one entry of a list of (HomeRowItem, row title) pairs for a given index. A Hero entry
 * has its items, ratings and progress settings, badges, loading flag, a count and three callbacks
 * passed to MetaPreviewRows.renderHero, while any other entry draws nothing. The row focus
 * requester is forwarded only when the row is highlighted or selectable. The callbacks are kept
 * through the composer and rebuilt only when the values they are checked against change.
 */
package app.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import app.core.CarouselRowList;
import app.settings.ComposeHelpers;
import app.settings.UiEventHandler;
import app.ui2.MetaPreviewRows;

import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

public final class CarouselItemRenderer implements Function4 {
   public final boolean highlighted;
   public final boolean selectable;
   public final float itemWidth;
   public final List items;
   public final HomeUiState homeState;
   /**
    * Its h() value is the count given to renderHero, and the same object is captured by the
    * IndexRemover callback.
    */
   public final g1.o1_2 counterState;
   public final FocusRequester focusRequester;
   /**
    * Captured together with secondaryState in the UiEventHandler focus callback.
    */
   public final MutableState primaryState;
   public final Function3 onAction;
   public final MutableState secondaryState;

   public CarouselItemRenderer(List items, boolean highlighted, boolean selectable, FocusRequester focusRequester, HomeUiState homeState, g1.o1_2 counterState, Function3 onAction, float itemWidth, MutableState primaryState, MutableState secondaryState) {
      super();
      this.items = items;
      this.highlighted = highlighted;
      this.selectable = selectable;
      this.focusRequester = focusRequester;
      this.homeState = homeState;
      this.counterState = counterState;
      this.onAction = onAction;
      this.itemWidth = itemWidth;
      this.primaryState = primaryState;
      this.secondaryState = secondaryState;
   }

   @Override
   public final Object invoke(Object scopeArg, Object indexArg, Object composerArg, Object changedArg) {
      g0.l_2 $this$items = (g0.l_2)scopeArg;
      int index = ((Number)indexArg).intValue();
      Composer composer = (Composer)composerArg;
      int changed = ((Number)changedArg).intValue();
      // Bits under mask 6 are set from the scope check and bits under 48 from the index check,
      // each only when the caller left them zero; e.g. changed 0 with f true and d false gives 4 |
      // 16 = 20.
      int $dirty = changed;
      if ((changed & 6) == 0) {
         if (((g1.k0_2)composer).f($this$items)) {
            $dirty = changed | 4;
         } else {
            $dirty = changed | 2;
         }
      }

      if ((changed & 48) == 0) {
         if (((g1.k0_2)composer).d(index)) {
            $dirty = $dirty | 32;
         } else {
            $dirty |= 16;
         }
      }

      g1.k0_2 composerImpl = (g1.k0_2)composer;
      // Mask 147 covers bits 1, 2, 16 and 128, and U's second argument is false only when they
      // equal 146; e.g. $dirty 20 gives 20 & 147 = 16, so true.
      if (composerImpl.U($dirty & 1, ($dirty & 147) != 146)) {
         // index must lie within items or get throws IndexOutOfBoundsException, and each element
         // must be a Pair whose first part is a HomeRowItem.
         Pair pair = (Pair)this.items.get(index);
         composerImpl.d0(285911780);
         HomeRowItem item = (HomeRowItem)pair.component1();
         String rowTitle = (String)pair.component2();
         if (item instanceof Hero) {
            composerImpl.d0(285996254);
            Hero it = (Hero)item;
            CarouselRowList heroItems = ComposeHelpers.asImmutableList(it.items);
            FocusRequester rowFocusRequester;
            if (!this.highlighted && !this.selectable) {
               rowFocusRequester = null;
            } else {
               rowFocusRequester = this.focusRequester;
            }

            HomeUiState state = this.homeState;
            boolean showRatings = state.settings.getShowRatings();
            boolean showProgress = state.showProgress;
            List badges = state.badges;
            boolean loading = state.isLoading;
            g1.o1_2 counterState = this.counterState;
            int count = counterState.h();
            Function3 onAction = this.onAction;
            // The click handler is rebuilt when f(onAction) is true or R() yields g1.m_2.a;
            // otherwise the stored handler is reused.
            boolean actionChanged = composerImpl.f(onAction);
            Object remembered = composerImpl.R();
            Object clickHandler;
            if (actionChanged || remembered == g1.m_2.a) {
               clickHandler = (Function1)(new MetaPreviewActionHandler(1, onAction));
               composerImpl.o0(clickHandler);
            } else {
               clickHandler = remembered;
            }

            Function1 onClick = (Function1)clickHandler;
            Modifier modifier = androidx.compose.foundation.layout.b_2.f(w1.n_2.b, 1.0F);
            remembered = composerImpl.R();
            // This handler is built only when R() yields g1.m_2.a; no value is checked, so it is
            // reused on every later pass.
            if (remembered == g1.m_2.a) {
               remembered = (UiEventHandler)(new UiEventHandler(this.primaryState, this.secondaryState, 3));
               composerImpl.o0(remembered);
            }

            Function1 onFocus = (Function1)remembered;
            // Uses | rather than || so f(counterState) still runs when f(item) is already true.
            boolean itemChanged = composerImpl.f(item) | composerImpl.f(counterState);
            remembered = composerImpl.R();
            if (itemChanged || remembered == g1.m_2.a) {
               remembered = (Function1)(new IndexRemover(it, counterState, 1));
               composerImpl.o0(remembered);
            }

            // Arguments are positional, and several booleans and numbers sit side by side, so a
            // swapped pair still compiles; the trailing 384, 384 and 64 are fixed ints.
            MetaPreviewRows.renderHero(heroItems, onClick, onFocus, (Function1)remembered, rowFocusRequester, showRatings, false, this.itemWidth, count, showProgress, badges, loading, modifier, composer, 384, 384, 64);
            composerImpl.p(false);
         } else {
            // Non-Hero items only call d0 and then p(false), so nothing reaches renderHero.
            composerImpl.d0(287746607);
            composerImpl.p(false);
         }

         composerImpl.p(false);
      } else {
         // X() runs in place of the whole body when U returns false.
         composerImpl.X();
      }

      return Unit.INSTANCE;
   }
}
