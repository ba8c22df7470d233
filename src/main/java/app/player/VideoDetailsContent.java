/*
 * Content lambda that captures episode-details arguments and, when invoked, forwards all twelve
 * captured values to EpisodesPanelKt.episodeDetails. Neither the Composer nor the changed mask
 * reaches that call, so episodeDetails receives only the captured values.
 */
package app.player;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.focus.FocusRequester;
import com.sysalin.tv.domain.model.Video;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class VideoDetailsContent implements Function2 {
    public final Video video;
    public final boolean firstFlag;
    public final boolean secondFlag;
    public final boolean thirdFlag;
    public final FocusRequester focusRequester;
    public final boolean fourthFlag;
    public final List items;
    /**
     * Boxed Integer, so null is a possible value and is passed through unchanged.
     */
    public final Integer selectedIndex;
    public final Function1 onItemSelected;
    public final Function0 firstAction;
    public final Function0 secondAction;
    public final Function0 thirdAction;

    /**
     * The flags z to z4 map in order to firstFlag through fourthFlag. The trailing int i is
     * discarded, and no argument is checked for null.
     */
    public VideoDetailsContent(Video video, boolean z, boolean z2, boolean z3, FocusRequester focusRequester, boolean z4, List list, Integer num, Function1 function1, Function0 function0, Function0 function02, Function0 function03, int i) {
        this.video = video;
        this.firstFlag = z;
        this.secondFlag = z2;
        this.thirdFlag = z3;
        this.focusRequester = focusRequester;
        this.fourthFlag = z4;
        this.items = list;
        this.selectedIndex = num;
        this.onItemSelected = function1;
        this.firstAction = function0;
        this.secondAction = function02;
        this.thirdAction = function03;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object i) {
        Unit unit = Unit.INSTANCE;
        Composer composer = (Composer) obj;
        ((Integer) i).getClass();
        // The incoming changed value is not passed on; it was only unboxed above, which
        // throws on null.
        EpisodesPanelKt.episodeDetails(this.video, this.firstFlag, this.secondFlag, this.thirdFlag, this.focusRequester, this.fourthFlag, this.items, this.selectedIndex, this.onItemSelected, this.firstAction, this.secondAction, this.thirdAction);
        return unit;
    }
}
