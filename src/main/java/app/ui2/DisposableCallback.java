/*
 * Holds the cleanup run when a disposable effect leaves composition, in one of two modes fixed by
 * the constructor that built it. Mode 0 tears down trailer playback: it detaches a lifecycle
 * observer and a player listener, then releases the player pool. Mode 1 hands the home screen's
 * scroll and focus positions to an eight-argument callback. The five Object fields are shared by
 * both modes and are cast back to each mode's types in dispose.
 */
package app.ui2;

import androidx.media3.exoplayer.ExoPlayer;

import app.home.CatalogFocusState;
import app.home.SectionSelection;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function8;

import f0.i0_2;

import playback.TrailerPlayerPool;

import runtime.DisposableEffectResult;
import runtime.DisposableEffectScope;

public final class DisposableCallback implements DisposableEffectResult {

    /**
     * The player constructor sets 0 and the callback constructor sets 1; dispose treats any value
     * other than 0 as mode 1.
     */
    public final int caseIndex;

    public final Object handler;

    public final Object owner;

    public final Object observer;

    public final Object player;

    public final Object listener;

    /**
     * The scope is not stored; only the other five arguments are kept.
     */
    public DisposableCallback(DisposableEffectScope scope, TrailerPlayerPool handler, androidx.lifecycle.LifecycleOwner owner,
                       PlayerLifecycleObserver observer, ExoPlayer player,
                       PlayerStateListener listener) {
        this.caseIndex = 0;
        this.handler = handler;
        this.owner = owner;
        this.observer = observer;
        this.player = player;
        this.listener = listener;
    }

    public DisposableCallback(Function8 handler, i0_2 owner, SectionSelection observer,
                       CatalogFocusState player, Map listener) {
        this.caseIndex = 1;
        this.handler = handler;
        this.owner = owner;
        this.observer = observer;
        this.player = player;
        this.listener = listener;
    }

    @Override
    public final void dispose() {
        int kind = this.caseIndex;
        Object listener = this.listener;
        Object player = this.player;
        Object observer = this.observer;
        Object owner = this.owner;
        Object handler = this.handler;
        switch (kind) {
            case 0: {
                // Detach observer and listener; failures here are ignored.
                try {
                    Result.Companion companion = Result.Companion;
                    ((androidx.lifecycle.LifecycleOwner) owner).getLifecycle().b((PlayerLifecycleObserver) observer);
                    Result.constructor_impl(Unit.INSTANCE);
                } catch (Throwable error) {
                    Result.Companion companion2 = Result.Companion;
                    Result.constructor_impl(ResultKt.createFailure(error));
                }
                try {
                    ((ExoPlayer) player).removeListener((PlayerStateListener) listener);
                    Result.constructor_impl(Unit.INSTANCE);
                } catch (Throwable error2) {
                    Result.Companion companion3 = Result.Companion;
                    Result.constructor_impl(ResultKt.createFailure(error2));
                }
                TrailerPlayerPool trailerPlayerPool = (TrailerPlayerPool) handler;
                // The pool may be null, and then nothing is released.
                if (trailerPlayerPool != null) {
                    trailerPlayerPool.release();
                }
                break;
            }
            default: {
                // Reports the current scroll positions of the main list and of every row.
                Function8 function8 = (Function8) handler;
                i0_2 lazyList = (i0_2) owner;
                Integer firstIndex = lazyList.scrollPosition.after.getIntValue();
                Integer firstOffset = lazyList.scrollPosition.offset.getIntValue();
                SectionSelection sectionSelection = (SectionSelection) observer;
                String sectionKey = sectionSelection.sectionKey;
                // The fourth callback argument is always an empty map.
                Map map = MapsKt.emptyMap();
                CatalogFocusState catalogFocusState = (CatalogFocusState) player;
                Map rowIndices = catalogFocusState.rowIndices;

                Map rowStates = (Map) listener;
                // Sized for the number of row states and keyed by the same keys, each mapped to
                // that row's scrollPosition.after value.
                Map mapCapacity = new LinkedHashMap<Object, Object>(MapsKt.mapCapacity(rowStates.size()));
                for (Map.Entry entry : ((Set<Map.Entry>) rowStates.entrySet())) {
                    mapCapacity.put(entry.getKey(), ((i0_2) entry.getValue()).scrollPosition.after.getIntValue());
                }
                // Where a key is in both maps, the merge takes the value from rowStates; for
                // example rowIndices {a=3, b=5} and a row b at 7 give {a=3, b=7}.
                function8.invoke(firstIndex, firstOffset, sectionKey, map, MapsKt.plus(rowIndices, mapCapacity),
                        catalogFocusState.focusedItem, sectionSelection.rowPosition, sectionSelection.columnPosition);
                break;
            }
        }
    }
}
