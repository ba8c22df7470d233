/*
 * Builds one card of a lazy continue-watching row for the item at a given index, wiring per-item
 * focus, click, long-click and focus-change handling before handing everything to
 * ContinueWatchingCard. The list calls invoke with its item scope, the index, the composer and
 * changed flags, while the instance holds the shared row data. Focus requesters live in the
 * caller's itemStates map across compositions. Click handlers and the focused flag live in the
 * composer's remembered slots, which are read in a fixed order.
 */
package app.ui2;

import com.sysalin.tv.domain.model.ContinueWatchingCardStyle;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusRequester;
import focus.FocusUtils;

import app.home.Focusable;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

import runtime.ComposerConstants;
import runtime.ComposerImpl;
import runtime.ComposerKt;
import runtime.CounterState;
import runtime.EmptyMarker;

import androidx.compose.ui.text.TextStyle;

import ui.Modifier2;
import ui.ModifierCompanion;

public final class ContinueWatchingRow implements Function4 {

    public final List items;
    /**
     * Keyed by item index, it holds the FocusRequester made for that position, so a requester
     * survives recomposition for as long as this map does.
     */
    public final Map itemStates;
    public final CounterState listState;
    public final Function1 onItemClick;
    public final float itemWidth;
    public final float itemSpacing;
    public final boolean showProgress;
    /**
     * A card option forwarded as is; in invoke a local item variable shadows this name.
     */
    public final boolean focusable;
    public final ContinueWatchingCardStyle cardStyle;
    public final float cornerRadius;
    public final TextStyle textStyle;
    public final Function1 onRemove;
    public final MutableState focusState;

    public ContinueWatchingRow(
            List items,
            Map itemStates,
            CounterState listState,
            Function1 onItemClick,
            float itemWidth,
            float itemSpacing,
            boolean showProgress,
            boolean focusable,
            ContinueWatchingCardStyle cardStyle,
            float cornerRadius,
            TextStyle textStyle,
            Function1 onRemove,
            MutableState focusState) {
        this.items = items;
        this.itemStates = itemStates;
        this.listState = listState;
        this.onItemClick = onItemClick;
        this.itemWidth = itemWidth;
        this.itemSpacing = itemSpacing;
        this.showProgress = showProgress;
        this.focusable = focusable;
        this.cardStyle = cardStyle;
        this.cornerRadius = cornerRadius;
        this.textStyle = textStyle;
        this.onRemove = onRemove;
        this.focusState = focusState;
    }

    @Override
    public final Object invoke(Object scopeArg, Object indexArg, Object composerArg, Object changedArg) {
        androidx.compose.foundation.lazy.LazyItemScope anchor = (androidx.compose.foundation.lazy.LazyItemScope) scopeArg;
        int index = ((Number) indexArg).intValue();
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();

        // Bits 1 and 2 record whether the scope changed (4) or not (2), and the composer is asked
        // only when neither is set yet. Bits 4 and 5 do the same for the index with 32 and 16.
        if ((changed & 6) == 0) {
            changed |= ((ComposerImpl) composer).changed(anchor) ? 4 : 2;
        }
        if ((changed & 48) == 0) {
            changed |= ((ComposerImpl) composer).changedInt(index) ? 32 : 16;
        }
        // Mask 147 keeps bits 0, 1, 4 and 7, so shouldRun is false only for 146, for example
        // changed = 2 | 16 | 128, where scope and index are both unchanged.
        boolean shouldRun = (changed & 147) != 146;
        if (((ComposerImpl) composer).shouldExecute((changed & 1), shouldRun)) {

            // The index must lie within items, otherwise get throws.
            Focusable focusable = (Focusable) this.items.get(index);
            ((ComposerImpl) composer).startReplaceGroup(688058732);

            // One focus requester per row position, created on first use.
            Map map = this.itemStates;
            Object stored = map.get(index);
            if (stored == null) {
                stored = new FocusRequester();
                map.put(index, stored);
            }
            FocusRequester requester = (FocusRequester) stored;

            Modifier2 modifier = ModifierCompanion.instance;
            Modifier2 focusModifier = FocusUtils.focusRequester(modifier, requester);

            ComposerImpl impl = (ComposerImpl) composer;
            boolean mutable = impl.changed(focusable);

            // Each rememberedValue call reads the next slot, so the three handlers and the state
            // below must keep this order or they would read each other's values.
            Object clickAction = impl.rememberedValue();
            EmptyMarker constants = ComposerConstants.empty;
            if (mutable || clickAction == constants) {
                // Rebuilt whenever the item differs from the last composition, so onRemove is
                // always bound to the current item.
                clickAction = new InvokeWithItemAction(this.onRemove, focusable, 0);
                impl.updateRememberedValue(clickAction);
            }
            Function0 onClick = (Function0) clickAction;

            impl = (ComposerImpl) composer;
            boolean mutable2 = impl.changed(focusable);
            Object longClickAction = impl.rememberedValue();
            if (mutable2 || longClickAction == constants) {
                longClickAction = new SetItemStateAction(focusable, this.focusState, 0);
                impl.updateRememberedValue(longClickAction);
            }
            Function0 onLongClick = (Function0) longClickAction;

            Object stateHolder = impl.rememberedValue();
            // Created only on first composition and never re-keyed; it starts false, and its
            // current value goes to the card as the focused flag.
            if (stateHolder == constants) {
                stateHolder = ComposerKt.mutableStateOf(false);
                impl.updateRememberedValue(stateHolder);
            }
            MutableState state = (MutableState) stateHolder;
            boolean focused = ((Boolean) state.getValue()).booleanValue();

            impl = (ComposerImpl) composer;
            CounterState listState = this.listState;
            boolean dirty = impl.changed(listState);

            // With index bits equal to 16, the XOR gives 32 and no query is made. With 0 it gives
            // 48 and the composer is asked. A value of 32 marks the index as changed directly.
            boolean indexDirty = (((changed & 112) ^ 0x30) > 32 && impl.changedInt(index)) || (changed & 48) == 32;
            dirty |= indexDirty;

            Function1 callback = this.onItemClick;
            dirty |= impl.changed(callback);

            Object focusHandler = impl.rememberedValue();
            if (dirty || focusHandler == constants) {
                // Rebuilt when the list state, index or click callback changes; the list state is
                // cast to MutableIntState, so it must implement that type.
                focusHandler = new FocusChangeHandler(index, callback, state, (androidx.compose.runtime.MutableIntState) listState);
                impl.updateRememberedValue(focusHandler);
            }
            Function1 onFocus = (Function1) focusHandler;

            Modifier2 focusItemModifier = FocusUtils.onFocusChanged(modifier, onFocus);

            Modifier2 finalModifier = focusItemModifier.then(modifier).then(focusModifier);

            ((ComposerImpl) composer).startReplaceGroup(160795076);
            ((ComposerImpl) composer).end(false);

            ContinueWatchingKt.ContinueWatchingCard(
                    focusable,
                    onClick,
                    onLongClick,
                    finalModifier,
                    this.itemWidth,
                    this.itemSpacing,
                    this.showProgress,
                    this.focusable,
                    this.cardStyle,
                    focused,
                    this.cornerRadius,
                    this.textStyle,
                    composer, 0, 0, 0);
            ((ComposerImpl) composer).end(false);
        } else {
            ((ComposerImpl) composer).skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
