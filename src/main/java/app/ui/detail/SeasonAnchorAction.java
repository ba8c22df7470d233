/*
 * Zero-argument action that hands the captured video, scope, three states, Function2 action and
 * callback to CatalogKt.playRandomEpisode. Every value of kind, including unlisted ones, makes the
 * identical call, so kind does not change the outcome. Each call returns Unit.
 */
package app.ui.detail;

import androidx.compose.runtime.MutableState;
import com.sysalin.tv.domain.model.Video;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Plays a random episode of the captured video; every kind does the same.
 */
public final class SeasonAnchorAction implements Function0<Unit> {
    public final int kind;
    public final Function1 callback;
    public final Video video;
    public final CoroutineScope scope;
    public final MutableState firstState;
    public final MutableState secondState;
    public final Function2 action;
    public final MutableState thirdState;

    /**
     * The callback is the first constructor argument but the last argument of the call. Kind comes
     * last here.
     */
    public SeasonAnchorAction(Function1 callback, Video video, CoroutineScope scope, MutableState firstState,
            MutableState secondState, Function2 action, MutableState thirdState, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.video = video;
        this.scope = scope;
        this.firstState = firstState;
        this.secondState = secondState;
        this.action = action;
        this.thirdState = thirdState;
    }

    @Override
    public final Unit invoke() {
        int kind = this.kind;
        Function2 action = this.action;
        MutableState thirdState = this.thirdState;
        // All three branches pass the same arguments in the same order: video, scope, first and
        // second state, action, third state, then callback.
        switch (kind) {
            case 0:
                CatalogKt.playRandomEpisode(this.video, this.scope, this.firstState, this.secondState, action, thirdState, this.callback);
                return Unit.INSTANCE;
            case 1:
                CatalogKt.playRandomEpisode(this.video, this.scope, this.firstState, this.secondState, action, thirdState, this.callback);
                return Unit.INSTANCE;
            default:
                CatalogKt.playRandomEpisode(this.video, this.scope, this.firstState, this.secondState, action, thirdState, this.callback);
                return Unit.INSTANCE;
        }
    }
}
