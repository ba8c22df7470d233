/*
 * Renders one card of a lazy row of continue-watching items from the row scope, the item index, a
 * Composer and change flags. For the item at that index it takes a FocusRequester for that index
 * from the shared itemStates map. It then builds the card's actions and a focus handler and keeps
 * them in the composer's remembered slots so later passes reuse them. It works out two size values
 * from the card style and hands everything to ContinueWatchingKt.ContinueWatchingCard. When the
 * check on the flags fails, only X is called.
 */
package app.ui2;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import app.home.Focusable;
import com.sysalin.tv.domain.model.ContinueWatchingCardStyle;

import java.util.List;
import java.util.Map;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

public final class ContinueWatchingItemContent implements Function4 {
    public final List<Focusable> items;
    /**
     * Shared across items and keyed by Integer index. Entries are added on demand in invoke, so
     * the map must accept put, and a requester stays with its index even if the list behind it
     * changes.
     */
    public final Map itemStates;
    public final g1.o1_2 stateHolder;
    public final Function1<? super Focusable, Unit> onClick;
    public final ContinueWatchingCardStyle cardStyle;
    public final t3.f_2 cardWidthDp;
    public final t3.f_2 posterWidthDp;
    public final boolean showProgress;
    public final boolean compactCards;
    public final float bottomPadding;
    public final Function1<? super Focusable, Unit> onLongClick;
    /**
     * Passed into each SetItemStateAction, so selecting a card writes that card's item here.
     */
    public final MutableState focusedItem;

    public ContinueWatchingItemContent(List<Focusable> items, Map itemStates, g1.o1_2 stateHolder, Function1<? super Focusable, Unit> onClick, ContinueWatchingCardStyle cardStyle, t3.f_2 cardWidth, t3.f_2 posterWidth, boolean showProgress, boolean compactCards, float bottomPadding, Function1<? super Focusable, Unit> onLongClick, MutableState focusedItem) {
        this.items = items;
        this.itemStates = itemStates;
        this.stateHolder = stateHolder;
        this.onClick = onClick;
        this.cardStyle = cardStyle;
        this.cardWidthDp = cardWidth;
        this.posterWidthDp = posterWidth;
        this.showProgress = showProgress;
        this.compactCards = compactCards;
        this.bottomPadding = bottomPadding;
        this.onLongClick = onLongClick;
        this.focusedItem = focusedItem;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        LazyItemScope lazyItemScope = (LazyItemScope) obj;
        // The index must lie inside items, since items.get throws IndexOutOfBoundsException
        // otherwise.
        int index = ((Number) obj2).intValue();
        Composer composer = (Composer) obj3;
        int changedFlags = ((Number) obj4).intValue();
        int composerIntGreen;
        // Mask 6 is filled from f on the scope (4 or 2) and mask 48 from d on the index (32 or
        // 16), each only when that mask is clear. Example: flags 0, f false, d true gives 2 | 32 =
        // 34.
        if ((changedFlags & 6) == 0) {
            composerIntGreen = (((g1.k0_2) composer).f(lazyItemScope) ? 4 : 2) | changedFlags;
        } else {
            composerIntGreen = changedFlags;
        }
        if ((changedFlags & 48) == 0) {
            composerIntGreen |= ((g1.k0_2) composer).d(index) ? 32 : 16;
        }
        // changed is false only when the masked value equals 146, that is bits 2, 16 and 128 set
        // and bit 1 clear. Example: 34 & 147 = 2, so changed is true; any odd value is also true.
        boolean changed = (composerIntGreen & 147) != 146;

        g1.k0_2 composerImpl = (g1.k0_2) composer;
        // Only this branch builds the card; the else branch calls X and emits nothing new.
        if (composerImpl.U(composerIntGreen & 1, changed)) {
            Focusable item = this.items.get(index);
            composerImpl.d0(-563983354);

            Map map = this.itemStates;
            Integer key = Integer.valueOf(index);

            // The first visit to an index creates a FocusRequester and stores it, so later passes
            // and every other holder of the map see the same requester.
            Object rememberKey = map.get(key);
            if (rememberKey == null) {
                rememberKey = new FocusRequester();
                map.put(key, rememberKey);
            }
            FocusRequester focusRequester = (FocusRequester) rememberKey;
            // The requester is attached to a modifier built from w1.n_2.b, and the focus handler
            // is chained onto that result further down.
            Modifier modifier2 = b2.d_2.d(w1.n_2.b, focusRequester);

            // Recreate click lambdas only when item changes
            boolean clickItemChanged = composerImpl.f(item);
            Object rememberedClick = composerImpl.R();

            g1.d_2 nullMarker = g1.m_2.a;
            // The action wraps onLongClick, not onClick. It is rebuilt and stored with o0 when f
            // reports the item or when R still returns the marker g1.m_2.a; otherwise the stored
            // object is reused.
            if (clickItemChanged || rememberedClick == nullMarker) {
                rememberedClick = new InvokeWithItemAction(this.onLongClick, item, 1);
                composerImpl.o0(rememberedClick);
            }
            Function0 function0 = (Function0) rememberedClick;
            boolean selectItemChanged = composerImpl.f(item);
            Object rememberedSelect = composerImpl.R();

            // Same rule for the select action, which writes the item into focusedItem when run.
            if (selectItemChanged || rememberedSelect == nullMarker) {
                rememberedSelect = new SetItemStateAction(item, this.focusedItem, 1);
                composerImpl.o0(rememberedSelect);
            }
            Function0 function02 = (Function0) rememberedSelect;
            // This state has no key, so it is created once with FALSE and then kept. Its current
            // value is passed to the card as isFocused, and the same object is given to
            // FocusChangeHandler.
            Object rememberedState = composerImpl.R();
            if (rememberedState == nullMarker) {
                rememberedState = g1.h_2.s(Boolean.FALSE);
                composerImpl.o0(rememberedState);
            }
            MutableState mutableState = (MutableState) rememberedState;
            boolean isFocused = (Boolean) mutableState.getValue();
            // Rebuild when stateHolder, the index or onClick is reported. For the index: bits 32
            // make the second clause true, bits 16 make both false, and with 0 the value (0 ^ 48)
            // = 48 > 32 lets d(index) decide.
            boolean composerIntRed = composerImpl.f(this.stateHolder)
                    | ((((composerIntGreen & 0x70) ^ 48) > 32 && composerImpl.d(index)) || (composerIntGreen & 48) == 32);
            composerIntRed |= composerImpl.f(this.onClick);
            Object rememberedFocusHandler = composerImpl.R();

            if (composerIntRed || rememberedFocusHandler == nullMarker) {
                rememberedFocusHandler = new FocusChangeHandler(this.stateHolder, index, this.onClick, mutableState);
                composerImpl.o0(rememberedFocusHandler);
            }
            Modifier modifier2Then = b2.d_2.i(modifier2, (Function1) rememberedFocusHandler);

            float firstCardExtent;
            t3.f_2 cardWidthDpValue = this.cardWidthDp;
            t3.f_2 posterWidthDpValue = this.posterWidthDp;

            // POSTER uses cardWidthDp, else two thirds of posterWidthDp, else 120; WIDE is 320 and
            // CARD is 220. Example: POSTER with only a poster width of 180 gives 120.
            switch (this.cardStyle) {
                case POSTER: {
                    if (cardWidthDpValue != null) {
                        firstCardExtent = cardWidthDpValue.c;
                        break;
                    }
                    t3.f_2 comparableValue2 = posterWidthDpValue != null ? new t3.f_2((posterWidthDpValue.c * 0.6666667f)) : null;
                    firstCardExtent = comparableValue2 != null ? comparableValue2.c : 120.0f;

                    break;
                }
                case WIDE:
                    firstCardExtent = 320.0f;
                    break;
                case CARD:
                    firstCardExtent = 220.0f;
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }

            float secondCardExtent;
            // Mirrors the first extent: POSTER uses posterWidthDp, else 1.5 times cardWidthDp,
            // else 180; WIDE is 128 and CARD is 124. Example: only a card width of 100 gives
            // extents 100 and 150. Any other style throws NoWhenBranchMatchedException.
            switch (this.cardStyle) {
                case POSTER: {
                    if (posterWidthDpValue != null) {
                        secondCardExtent = posterWidthDpValue.c;
                        break;
                    }
                    t3.f_2 comparableValue2 = cardWidthDpValue != null ? new t3.f_2((cardWidthDpValue.c * 1.5f)) : null;
                    secondCardExtent = comparableValue2 != null ? comparableValue2.c : 180.0f;

                    break;
                }
                case WIDE:
                    secondCardExtent = 128.0f;
                    break;
                case CARD:
                    secondCardExtent = 124.0f;
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }

            // Arguments are positional. The long-click action goes second, the select action
            // third, then the focus-chained modifier and the two extents. The trailing null, 0, 0
            // and 2048 are fixed values.
            ContinueWatchingKt.ContinueWatchingCard(
                item,
                function0,
                function02,
                modifier2Then,
                firstCardExtent,
                secondCardExtent,
                this.showProgress,
                this.compactCards,
                this.cardStyle,
                isFocused,
                this.bottomPadding,
                null,
                composer,
                0,
                0,
                2048
            );

            // Pairs with the d0 call at the start of this branch; both sit on the same path.
            composerImpl.p(false);

        } else {
            composerImpl.X();
        }
        return Unit.INSTANCE;
    }
}
