/*
 * Sets up two effects for trailer playback on the focused poster during composition. The first is
 * keyed on seven inputs: the current item id, scrollState, the enabled flag, the playback target,
 * the selected row, controller readiness and visibility. The second is keyed on the item id, focus
 * and readiness, and receives the trailer-ended callback and the dismiss state. Each
 * TrailerOverlayEffect is rebuilt only when its composer checks return true or the remembered slot
 * still holds g1.m_2.a; otherwise the stored instance is reused.
 */
package app.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import com.sysalin.tv.domain.model.FocusedPosterTrailerPlaybackTarget;

import effects.TrailerOverlayEffect;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

import f0.i0_2;

public final class TrailerOverlayContent implements Function2 {
    public final MutableState itemState;
    public final g1.o1_2 scrollState;
    public final boolean isTrailerEnabled;
    public final FocusedPosterTrailerPlaybackTarget playbackTarget;
    public final HomeUiState settings;
    public final i0_2 trailerController;
    public final State isVisibleState;
    public final androidx.lifecycle.LifecycleOwner lifecycleOwner;
    public final boolean hasFocus;
    public final Function4 onTrailerEnded;
    public final MutableState urlState;
    public final MutableState onDismiss;

    public TrailerOverlayContent(MutableState mutableState, g1.o1_2 counterState, boolean isTrailerEnabled, FocusedPosterTrailerPlaybackTarget focusedPosterTrailerPlaybackTarget, HomeUiState homeUiState, i0_2 lazyListState, State state, androidx.lifecycle.LifecycleOwner lifecycleOwner2, boolean hasFocus, Function4 function4, MutableState mutableState2, MutableState mutableState3) {
        this.itemState = mutableState;
        this.scrollState = counterState;
        this.isTrailerEnabled = isTrailerEnabled;
        this.playbackTarget = focusedPosterTrailerPlaybackTarget;
        this.settings = homeUiState;
        this.trailerController = lazyListState;
        this.isVisibleState = state;
        this.lifecycleOwner = lifecycleOwner2;
        this.hasFocus = hasFocus;
        this.onTrailerEnded = function4;
        this.urlState = mutableState2;
        this.onDismiss = mutableState3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = (Integer) obj2;
        // shouldCompose is false only when the low two bits of changed equal 2, e.g. 2 or 6; the
        // values 0 or 3 give true.
        boolean shouldCompose = (changed & 3) != 2;
        g1.k0_2 composerImpl = (g1.k0_2) composer;
        // When composerImpl.U returns false, composerImpl.X is called and the method returns
        // without building or running either effect.
        if (!composerImpl.U(changed & 1, shouldCompose)) {
            composerImpl.X();
            return Unit.INSTANCE;
        }
        MutableState mutableState = this.itemState;
        ItemStateEvent itemStateEvent = (ItemStateEvent) mutableState.getValue();
        String str = itemStateEvent != null ? itemStateEvent.itemId : null;
        // The item id is null when itemState holds no event. The order of the seven entries fixes
        // the position of each key.
        Object[] objArr = {str, this.scrollState.h(), Boolean.valueOf(this.isTrailerEnabled), this.playbackTarget, this.settings.selectedRowIndex, this.trailerController.isReady.getValue(), this.isVisibleState.getValue()};
        // The non-short-circuit | makes every composerImpl check run, even after an earlier one
        // has already returned true.
        boolean keysChanged = composerImpl.g(this.isTrailerEnabled) | composerImpl.f(this.isVisibleState) | composerImpl.f(this.trailerController) | composerImpl.f(this.settings) | composerImpl.h(this.lifecycleOwner);
        androidx.lifecycle.LifecycleOwner lifecycleOwner2 = this.lifecycleOwner;
        Object remembered = composerImpl.R();
        g1.d_2 emptyMarker = g1.m_2.a;
        // A new effect is built when any check returned true or the slot read from composerImpl.R
        // is g1.m_2.a; the new instance is passed to composerImpl.o0.
        if (keysChanged || remembered == emptyMarker) {
            remembered = new TrailerOverlayEffect(this.urlState, this.isTrailerEnabled, this.isVisibleState, this.trailerController, this.itemState, this.settings, lifecycleOwner2, null);
            composerImpl.o0(remembered);
        }
        g1.e0_2.g(objArr, (Function2) remembered, composer);
        // The item id is read from itemState again instead of reusing str, so the second effect
        // gets the value current at this point.
        ItemStateEvent itemStateEvent2 = (ItemStateEvent) mutableState.getValue();
        String itemId = itemStateEvent2 != null ? itemStateEvent2.itemId : null;
        Boolean hasFocusKey = Boolean.valueOf(this.hasFocus);
        Boolean isReady = this.trailerController.isReady.getValue();
        // Only hasFocus, the controller and onTrailerEnded are checked here; onDismiss and
        // itemState are captured by the effect without being checked.
        boolean focusKeysChanged = composerImpl.g(this.hasFocus) | composerImpl.f(this.trailerController) | composerImpl.f(this.onTrailerEnded);
        Object rememberedFocus = composerImpl.R();
        if (focusKeysChanged || rememberedFocus == emptyMarker) {
            TrailerOverlayEffect focusEffect = new TrailerOverlayEffect(this.hasFocus, this.trailerController, this.itemState, this.onTrailerEnded, this.onDismiss, null);
            composerImpl.o0(focusEffect);
            rememberedFocus = focusEffect;
        }
        // The second effect is keyed on three values, so a change in visibility or in the selected
        // row alone gives it no new keys.
        g1.e0_2.e(itemId, hasFocusKey, isReady, (Function2) rememberedFocus, composer);
        return Unit.INSTANCE;
    }
}
