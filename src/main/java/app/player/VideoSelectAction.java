/*
 * Deferred handler for choosing a video. Invoking it passes the stored Video to onSelect, sets
 * selectedState to null and returns Unit. Kinds 0 and 1 clear the state before the callback runs.
 * Every other kind calls back first and clears the state afterwards.
 */
package app.player;

import androidx.compose.runtime.MutableState;
import com.sysalin.tv.domain.model.Video;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class VideoSelectAction implements Function0 {
    public final Video video;
    public final MutableState selectedState;
    public final int kind;
    public final Function1 onSelect;

    public VideoSelectAction(Function1 function1, Video video, MutableState selectedState, int i) {
        this.kind = i;
        this.onSelect = function1;
        this.video = video;
        this.selectedState = selectedState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Clearing the state first means onSelect already sees selectedState as null when
                // it runs.
                this.selectedState.setValue(null);
                this.onSelect.invoke(this.video);
                return Unit.INSTANCE;
            case 1:
                this.selectedState.setValue(null);
                this.onSelect.invoke(this.video);
                return Unit.INSTANCE;
            case 2:
                // Here onSelect runs while selectedState still holds its earlier value. If
                // onSelect throws, the state is never cleared.
                this.onSelect.invoke(this.video);
                this.selectedState.setValue(null);
                return Unit.INSTANCE;
            case 3:
                this.onSelect.invoke(this.video);
                this.selectedState.setValue(null);
                return Unit.INSTANCE;
            case 4:
                this.onSelect.invoke(this.video);
                this.selectedState.setValue(null);
                return Unit.INSTANCE;
            case 5:
                this.onSelect.invoke(this.video);
                this.selectedState.setValue(null);
                return Unit.INSTANCE;
            case 6:
                this.onSelect.invoke(this.video);
                this.selectedState.setValue(null);
                return Unit.INSTANCE;
            default:
                this.onSelect.invoke(this.video);
                this.selectedState.setValue(null);
                return Unit.INSTANCE;
        }
    }
}
