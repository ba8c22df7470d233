/*
 * Click handler that sends player events to a PlayerViewModel2 and, in some modes, writes or reads
 * a shared MutableStateHolder. The mode picks one of five behaviours. The same state holder
 * carries different things by mode: a SeekBarMode in modes 0 and 1, a Boolean in mode 3, and a
 * PlayerUiState that modes 2 and the default mode read.
 */
package app.player;

import app.runtime.MutableStateHolder;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ToggleAction implements Function0 {
    public final int mode;
    public final PlayerViewModel2 host;
    public final MutableStateHolder state;

    public ToggleAction(PlayerViewModel2 viewModel, MutableStateHolder uiState, int mode) {
        this.mode = mode;
        this.host = viewModel;
        this.state = uiState;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            // Order differs between the first two modes. Mode 0 sends the reset event and then
            // switches the seek bar to SLIDER. Mode 1 switches to SLIDER first and then sends
            // ContinueWatchingInput.
            case 0:
                this.host.onEvent(new OnResetSubtitleDelay());
                this.state.setValue(SeekBarMode.SLIDER);
                return Unit.INSTANCE;
            case 1:
                this.state.setValue(SeekBarMode.SLIDER);
                this.host.onEvent(ContinueWatchingInput.INSTANCE);
                return Unit.INSTANCE;
            case 2:
                // Shown controls lead to ControlsShownAction; hidden controls lead to
                // ActionResetSubtitleDelay.
                if (((PlayerUiState)this.state.getValue()).controlsShown) {
                    this.host.onEvent(ControlsShownAction.INSTANCE);
                } else {
                    this.host.onEvent(ActionResetSubtitleDelay.INSTANCE);
                }
                return Unit.INSTANCE;
            case 3:
                this.state.setValue(true);
                this.host.onEvent(PauseAction.INSTANCE);
                return Unit.INSTANCE;
            default:
                // When active, playback is stopped by a direct view-model call rather than by an
                // event.
                if (((PlayerUiState)this.state.getValue()).isActive) {
                    this.host.stopPlayback();
                } else {
                    this.host.onEvent(ShowControlsAction.INSTANCE);
                }
                return Unit.INSTANCE;
        }
    }
}
