// Only a frame for cases 5, 8, 20, 23 and 24 of app.dispatch.ToggleAction (ToggleAction.java) moved aside unchanged:
// they need app.player.PlaybackPhase, app.ui2.CatalogPatterns and app.ui.detail.KeyUtils.setFlag, which no file of src
// or stubs declares, and PlayerTrackInfo's disabled and value, which the built app.home.PlayerTrackInfo lacks; the
// class and method lines around them are only a frame.
package app.dispatch;

import androidx.compose.runtime.MutableState;
import app.home.PlayerTrackInfo;
import app.player.PlaybackPhase;
import app.ui.detail.KeyUtils;
import app.ui2.CatalogPatterns;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.Regex;

final class ToggleActionPending {
    static Object invokePending(int variant, Function0 action, MutableState state) {
        switch (variant) {
            case 5:
                state.setValue(PlaybackPhase.PICK_LINE);
                action.invoke();
                break;
            case 8:
                Regex regex = CatalogPatterns.pattern;
                state.setValue(Boolean.TRUE);
                action.invoke();
                break;
            case 20:
                KeyUtils.setFlag(state, true);
                action.invoke();
                break;
            // Returns the track's value or null rather than Unit. The action always runs here and
            // must return a PlayerTrackInfo.
            case 23:
                PlayerTrackInfo trackInfo = (PlayerTrackInfo) action.invoke();
                return !((Boolean) state.getValue()).booleanValue() && !trackInfo.disabled ? trackInfo.value : null;
            // When the flag is set, this returns false without calling the action. Otherwise it
            // returns the track's disabled flag.
            case 24:
                return ((Boolean) state.getValue()).booleanValue() ? false : ((PlayerTrackInfo) action.invoke()).disabled;
        }
        return Unit.INSTANCE;
    }
}
