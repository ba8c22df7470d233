/*
 * Renders one stream card of a lazy list: invoke receives the item scope, the item's index, the
 * composer and a flags word, picks the stream at that index and hands it to
 * StreamCards.streamCard. The card's focus requester is found through the key at the same index in
 * keys, so streams, keys and values must line up by index. Up to three callbacks are built for the
 * card: a select action for the stream, a focus handler tied to the selected and expanded states,
 * and a load action for the first item only. Each is taken from composerImpl.R() and is only
 * rebuilt and handed to o0 when a check on its inputs is true or R() returned g1.m_2.a. Every
 * field is set once in the constructor and only read afterwards.
 */
package app.player;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusRequester;
import com.sysalin.tv.domain.model.Stream;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import stream.badge.BadgePlacement;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

import kotlinx.coroutines.CoroutineScope;

public final class StreamListLambda implements Function4 {
    /**
     * Streams looked up by the index passed to invoke.
     */
    public final List streams;
    /**
     * Focus requesters keyed by entries of keys; a key that is not present makes MapsKt.getValue
     * throw NoSuchElementException.
     */
    public final Map values;
    /**
     * keys.get(i) is the key into values for the item at index i, so this list must cover every
     * index used with streams.
     */
    public final List keys;
    public final PlayerUiState playbackState;
    public final Function1 onStreamSelected;
    /**
     * Reaches only the focus callback, together with expandedState.
     */
    public final MutableState selectedIndex;
    /**
     * Only decides whether the first card gets a load action, and is one of that action's inputs.
     */
    public final List availableStreams;
    public final List addons;
    /**
     * This field and the three after it reach only the load action built for index 0.
     */
    public final CoroutineScope scope;
    public final f0.i0_2 repository;
    public final MutableState expandedState;
    public final MutableState focusState;
    public final MutableState scrollState;

    public StreamListLambda(List streams, Map values, List keys, PlayerUiState playbackState, Function1 onStreamSelected, MutableState selectedIndex, List availableStreams, List addons, CoroutineScope scope, f0.i0_2 repository, MutableState expandedState, MutableState focusState, MutableState scrollState) {
        this.streams = streams;
        this.values = values;
        this.keys = keys;
        this.playbackState = playbackState;
        this.onStreamSelected = onStreamSelected;
        this.selectedIndex = selectedIndex;
        this.availableStreams = availableStreams;
        this.addons = addons;
        this.scope = scope;
        this.repository = repository;
        this.expandedState = expandedState;
        this.focusState = focusState;
        this.scrollState = scrollState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        LazyItemScope itemScope = (LazyItemScope) obj;
        int intValue = ((Number) obj2).intValue();
        Composer composer = (Composer) obj3;
        int changedFlags = ((Number) obj4).intValue();
        int flags;
        // A value for the item scope is added only when both bits of mask 6 are clear: 4 if
        // f(itemScope) returns true, else 2; otherwise the incoming bits are kept as they are.
        if ((changedFlags & 6) == 0) {
            flags = (((g1.k0_2) composer).f(itemScope) ? 4 : 2) | changedFlags;
        } else {
            flags = changedFlags;
        }
        // Same scheme for the index under mask 48: 32 if d(intValue) returns true, else 16.
        if ((changedFlags & 48) == 0) {
            flags |= ((g1.k0_2) composer).d(intValue) ? 32 : 16;
        }
        // Mask 147 keeps bits 0, 1, 4 and 7, and only the pattern 146 gives false; e.g. flags
        // 2|16|128 = 146 gives false, while 147 (bit 0 set) or 4|16|128 = 148 gives true.
        boolean shouldRun = (flags & 147) != 146;
        g1.k0_2 composerImpl = (g1.k0_2) composer;
        if (composerImpl.U(flags & 1, shouldRun)) {
            // List.get throws IndexOutOfBoundsException for an index outside streams; this lookup
            // runs only when U returns true.
            Stream stream = (Stream) this.streams.get(intValue);
            composerImpl.d0(1954477206);
            Map valueMap = this.values;
            List keyList = this.keys;
            FocusRequester focusRequester = (FocusRequester) MapsKt.getValue(valueMap, keyList.get(intValue));
            PlayerUiState playerUiState = this.playbackState;
            // The badge and detail switches and the placement are read from the state on every
            // pass rather than captured by any callback.
            boolean showStreamBadges = playerUiState.showStreamBadges;
            boolean showStreamDetails = playerUiState.showStreamDetails;
            BadgePlacement adPlacement = playerUiState.adPlacement;
            Function1 function1 = this.onStreamSelected;
            // The checks are joined with |, not ||, so f runs for both function1 and stream on
            // every pass, whatever the first result is.
            boolean changedSelect = composerImpl.f(function1) | composerImpl.f(stream);
            Object select = composerImpl.R();
            g1.d_2 empty = g1.m_2.a;
            if (changedSelect || select == empty) {
                select = new StreamActionLambda(function1, stream, 0);
                composerImpl.o0(select);
            }
            Function0 onSelect = (Function0) select;
            // The index counts as changed when its bits say so or when it differs from the remembered one
            boolean changedKeys = composerImpl.f(keyList) | ((flags & 0x70 ^ 0x30) > 32 && composerImpl.d(intValue) || (flags & 0x30) == 32);
            MutableState selectedState = this.selectedIndex;
            // The focus callback's check covers keys, the index and selectedIndex; expandedState
            // is captured by it but is not among the checked inputs.
            boolean changedFocus = changedKeys | composerImpl.f(selectedState);
            Object focus = composerImpl.R();
            if (changedFocus || focus == empty) {
                MutableState expanded = this.expandedState;
                focus = new SubtitleSelectLambda(keyList, intValue, expanded, selectedState, 0);
                composerImpl.o0(focus);
            }
            Function1 onFocus = (Function1) focus;
            Function0 onLoadMore;
            // Only index 0 can get a load action, and only when availableStreams is not empty;
            // every other case passes null as onLoadMore.
            if (intValue == 0) {
                List list = this.availableStreams;
                if (!((Collection) list).isEmpty()) {
                    composerImpl.d0(1955303634);
                    // The load action is rebuilt when any check on playbackState, addons,
                    // availableStreams, scope or repository is true; focusState and scrollState
                    // are captured without a check.
                    boolean changedState = composerImpl.h(playerUiState) | composerImpl.f(this.addons);
                    boolean changedLoad = composerImpl.f(list) | changedState | composerImpl.h(this.scope) | composerImpl.f(this.repository);
                    Object load = composerImpl.R();
                    if (changedLoad || load == empty) {
                        f0.i0_2 lazyListState = this.repository;
                        PlayerUiState state = this.playbackState;
                        List addonList = this.addons;
                        List streamList = this.availableStreams;
                        CoroutineScope coroutineScope = this.scope;
                        MutableState focusHolder = this.focusState;
                        MutableState scrollHolder = this.scrollState;
                        load = new SubtitleLoadLambda(state, addonList, streamList, coroutineScope, focusHolder, scrollHolder, lazyListState, 0);
                        composerImpl.o0(load);
                    }
                    onLoadMore = (Function0) load;
                    composerImpl.p(false);
                } else {
                    composerImpl.d0(1955574945);
                    composerImpl.p(false);
                    onLoadMore = null;
                }
            } else {
                // Same d0 number and p(false) as the empty-list branch above, leaving onLoadMore
                // null.
                composerImpl.d0(1955574945);
                composerImpl.p(false);
                onLoadMore = null;
            }
            StreamCards.streamCard(stream, focusRequester, false, false, showStreamBadges, showStreamDetails, adPlacement, onSelect, onFocus, onLoadMore, composer, 0, 12);
            // Each d0 call in this method is followed by exactly one p(false): the inner ones
            // before the card is drawn, the outer one right after it.
            composerImpl.p(false);
        } else {
            composerImpl.X();
        }
        return Unit.INSTANCE;
    }
}
