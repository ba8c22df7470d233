/*
 * Click handler, run as a Kotlin Function0, that decides what a single confirm press does on the
 * player screen. It reads the current SkipMarkerState and PlayerUiState from Compose state holders
 * and walks a fixed priority list. A busy flag makes the press do nothing. A pending skip wins
 * unless the UI is locked, and a suppressed or dismissed marker sends the press to the fallback.
 * Next come auto-play, a pending resume and the loading states. Once loading is done, the first
 * visible overlay or session type picks the event sent to PlayerViewModel2 or the callback to run.
 * Only pendingFlag, showControlsRequested and optionsRequested are written; every other value is
 * re-read on each invoke, so the choice follows the latest state.
 */
package app.player;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.focus.FocusRequester;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

public final class PlaybackStateAction implements Function0 {
    public final PlayerViewModel2 playbackController;
    public final State focusState;
    public final Function0 onSkipRequested;
    public final Function0 onFallback;
    public final MutableState playerState;
    public final boolean isAutoPlay;
    /**
     * Read and then cleared in the isSkipAvailable branch; if it is true at that point, playback
     * stops instead of the controls opening.
     */
    public final MutableState pendingFlag;
    /**
     * Set to TRUE just before ShowControlsAction is sent; nothing in this class resets it.
     */
    public final MutableState showControlsRequested;
    /**
     * Set to TRUE just before OptionsRequestAction is sent; nothing in this class resets it.
     */
    public final MutableState optionsRequested;
    public final MutableState isBusy;
    public final Function0 onPlayFirst;
    public final Function0 onPlaySecond;
    public final Function0 onPrepared;
    /**
     * Passed to PlayerOverlayKt.isTrailerActive, both to pick the focus target and to select the
     * trailer branch.
     */
    public final MutableState trailerActiveState;
    public final FocusRequester primaryFocus;
    public final FocusRequester secondaryFocus;

    public PlaybackStateAction(Function0 onSkipRequested, PlayerViewModel2 playbackController, Function0 onFallback, boolean isAutoPlay, Function0 onPlayFirst, Function0 onPlaySecond, Function0 onPrepared, MutableState isBusy, MutableState focusState, MutableState playerState, MutableState pendingFlag, MutableState showControlsRequested, MutableState optionsRequested, MutableState trailerActiveState, FocusRequester primaryFocus, FocusRequester secondaryFocus) {
        this.onSkipRequested = onSkipRequested;
        this.playbackController = playbackController;
        this.onFallback = onFallback;
        this.isAutoPlay = isAutoPlay;
        this.onPlayFirst = onPlayFirst;
        this.onPlaySecond = onPlaySecond;
        this.onPrepared = onPrepared;
        this.isBusy = isBusy;
        this.focusState = focusState;
        this.playerState = playerState;
        this.pendingFlag = pendingFlag;
        this.showControlsRequested = showControlsRequested;
        this.optionsRequested = optionsRequested;
        this.trailerActiveState = trailerActiveState;
        this.primaryFocus = primaryFocus;
        this.secondaryFocus = secondaryFocus;
    }

    @Override
    public final Object invoke() {
        // Local alias for secondaryFocus, used by the non-trailer focus request.
        FocusRequester focusRequester = secondaryFocus;
        // While busy, the press is ignored: Unit is returned and no state or event is touched.
        if ((Boolean) this.isBusy.getValue()) {
            return Unit.INSTANCE;
        }
        boolean shouldSkip = ((SkipMarkerState) this.focusState.getValue()).shouldSkip();
        // A locked UI blocks the skip. If shouldSkip is true and isLocked is also true, control
        // falls through to the marker checks in the else branch.
        if (shouldSkip && !((PlayerUiState) this.playerState.getValue()).isLocked) {
            this.onSkipRequested.invoke();
            // The skip callback runs first and playback stops after it.
            this.playbackController.stopPlayback();
        } else {
            // A suppressed or dismissed marker sends the press straight to onFallback in the final
            // else, bypassing every overlay check.
            if (!((SkipMarkerState) this.focusState.getValue()).isSuppressed && !((SkipMarkerState) this.focusState.getValue()).isDismissed) {
                // Auto-play, then a pending resume, take precedence over anything that needs the
                // stream to be ready.
                if (this.isAutoPlay) {
                    this.onPlayFirst.invoke();
                } else if (((PlayerUiState) this.playerState.getValue()).pendingResume != null) {
                    this.onPlaySecond.invoke();
                } else if (!((PlayerUiState) this.playerState.getValue()).isLoadingStream && !((PlayerUiState) this.playerState.getValue()).isResolving) {
                    // From here on the first matching flag wins, so the order of these branches is
                    // the overlay priority. Moving a branch changes which event a press produces
                    // when several flags are true at once.
                    if (((PlayerUiState) this.playerState.getValue()).isSkipAvailable) {
                        this.onPrepared.invoke();
                        // A set pendingFlag turns this press into a stop instead of opening the
                        // controls.
                        if ((Boolean) this.pendingFlag.getValue()) {
                            this.playbackController.stopPlayback();
                        } else if (((PlayerUiState) this.playerState.getValue()).showControls) {
                            this.showControlsRequested.setValue(Boolean.TRUE);
                            this.playbackController.onEvent(ShowControlsAction.INSTANCE);
                        }
                        // Cleared even when neither stop nor controls ran, so the flag affects
                        // only the one press that finds isSkipAvailable.
                        this.pendingFlag.setValue(Boolean.FALSE);
                    } else if (((PlayerUiState) this.playerState.getValue()).isIgnoringKeys) {
                        this.playbackController.onEvent(IgnoredKeyAction.INSTANCE);
                    } else if (((PlayerUiState) this.playerState.getValue()).showOptions) {
                        this.optionsRequested.setValue(Boolean.TRUE);
                        this.playbackController.onEvent(OptionsRequestAction.INSTANCE);
                    } else if (((PlayerUiState) this.playerState.getValue()).showListFilter) {
                        this.playbackController.onEvent(ListFilter.INSTANCE);
                    } else if (((PlayerUiState) this.playerState.getValue()).showScrollPanel) {
                        this.playbackController.onEvent(ScrollAction.INSTANCE);
                    } else if (((PlayerUiState) this.playerState.getValue()).showMetaDetails) {
                        this.playbackController.onEvent(MetaDetailsViewModel.INSTANCE);
                    } else if (((PlayerUiState) this.playerState.getValue()).showHelp) {
                        this.playbackController.onEvent(HelpAction.INSTANCE);
                    } else if (((PlayerUiState) this.playerState.getValue()).isScrobbling) {
                        // Scrobbling needs a non-blank pendingUrl; a null or blank value such as "
                        // " goes to onFallback instead of sending Scrobbler.
                        String str = ((PlayerUiState) this.playerState.getValue()).pendingUrl;
                        if (str != null) {
                            if (!StringsKt.isBlank(str)) {
                                this.playbackController.onEvent(Scrobbler.INSTANCE);
                            } else {
                                this.onFallback.invoke();
                            }
                        } else {
                            this.onFallback.invoke();
                        }
                    } else if (((PlayerUiState) this.playerState.getValue()).showDetails) {
                        this.playbackController.onEvent(DetailsAction.INSTANCE);
                    } else if (((PlayerUiState) this.playerState.getValue()).useDetailLoader) {
                        // isDetailLoaded chooses between the DetailLoader event and the IntCoercer
                        // event.
                        if (((PlayerUiState) this.playerState.getValue()).isDetailLoaded) {
                            this.playbackController.onEvent(DetailLoader.INSTANCE);
                        } else {
                            this.playbackController.onEvent(IntCoercer.INSTANCE);
                        }
                    } else if ((((PlayerUiState) this.playerState.getValue()).sessionSource instanceof ExternalSource) && ((SkipMarkerState) this.focusState.getValue()).focusedId == null) {
                        this.playbackController.onEvent(CacheOwner.INSTANCE);
                        // Focus request wrapped like runCatching; a failure is kept, not thrown
                        Object result;
                        // With a trailer active, focus moves to primaryFocus; otherwise it moves
                        // to secondaryFocus.
                        if (PlayerOverlayKt.isTrailerActive(this.trailerActiveState)) {
                            try {
                                Result.Companion companion = Result.Companion;
                                result = Result.constructor_impl(primaryFocus.requestFocus());
                            } catch (Throwable error) {
                                Result.Companion companion = Result.Companion;
                                result = Result.constructor_impl(ResultKt.createFailure(error));
                            }
                        } else {
                            try {
                                Result.Companion companion = Result.Companion;
                                result = Result.constructor_impl(focusRequester.requestFocus());
                            } catch (Throwable error) {
                                Result.Companion companion = Result.Companion;
                                result = Result.constructor_impl(ResultKt.createFailure(error));
                            }
                        }
                        // The boxed Result is not read afterwards, so a failed focus request ends
                        // here without affecting the return value.
                        Result.box_impl(result);
                    } else if (PlayerOverlayKt.isTrailerActive(this.trailerActiveState) && ((PlayerUiState) this.playerState.getValue()).showControls == false) {
                        this.playbackController.onEvent(TrailerAction.INSTANCE);
                    } else if (((PlayerUiState) this.playerState.getValue()).sessionSource instanceof ActiveSession) {
                        this.playbackController.onEvent(ResourceSource.INSTANCE);
                    } else if (((PlayerUiState) this.playerState.getValue()).showControls) {
                        this.playbackController.stopPlayback();
                    } else {
                        // No state matched, so the decision is left to onFallback.
                        this.onFallback.invoke();
                    }
                } else {
                    // Reached while the stream is still loading or resolving.
                    this.playbackController.onEvent(LoadingAction.INSTANCE);
                }
            } else {
                this.onFallback.invoke();
            }
        }
        return Unit.INSTANCE;
    }
}
