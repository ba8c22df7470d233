/*
 * Callback that writes the captured Video into a Compose MutableState when invoked. Both branches
 * do the same write, so variant has no effect on behaviour.
 */
package app.player;

import androidx.compose.runtime.MutableState;
import com.sysalin.tv.domain.model.Video;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SetVideoAction implements Function0 {
    public final int variant;
    public final Video video;
    public final MutableState videoState;

    /**
     * Every invocation writes this same Video instance, so repeated calls leave the state
     * unchanged after the first.
     */
    public SetVideoAction(Video video, MutableState videoState, int variant) {
        this.variant = variant;
        this.video = video;
        this.videoState = videoState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                this.videoState.setValue(this.video);
                return Unit.INSTANCE;
            default:
                this.videoState.setValue(this.video);
                return Unit.INSTANCE;
        }
    }
}
