/*
 * Captures the arguments of one EpisodeCardKt.EpisodeCard call and replays it when invoked with a
 * Composer and an Integer. Each field is read back in declaration order, followed by the composer
 * and a flag value computed inside invoke.
 */
package app.ui.detail;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.focus.FocusRequester;
import com.sysalin.tv.domain.model.Video;
import com.sysalin.tv.domain.model.WatchProgress;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ContinueWatchingLambda implements Function2 {
    public final Video video;
    public final WatchProgress watchProgress;
    public final Double progress;
    public final boolean option;
    public final boolean option2;
    public final boolean option3;
    public final EpisodeCardMetrics metrics;
    public final Function0 action;
    public final Function0 action2;
    public final FocusRequester focusRequester;
    public final FocusRequester focusRequester2;
    public final FocusRequester focusRequester3;
    public final boolean option4;
    public final Function0 action3;
    public final Function0 action4;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The flags are derived from the constant 1 on every call rather than from any captured
        // value, so each invocation passes the same flags.
        int changed = g1.h_2.J(1);
        EpisodeCardKt.EpisodeCard(this.video, this.watchProgress, this.progress, this.option, this.option2, this.option3, this.metrics, this.action, this.action2, this.focusRequester, this.focusRequester2, this.focusRequester3, this.option4, this.action3, this.action4, composer, changed);
        return Unit.INSTANCE;
    }

    /**
     * The four booleans option through option4 are positional, and option4 sits after the three
     * FocusRequesters, so mixing them up still compiles but changes what EpisodeCard receives.
     */
    public ContinueWatchingLambda(Video video, WatchProgress watchProgress, Double progress, boolean option, boolean option2, boolean option3, EpisodeCardMetrics metrics, Function0 action, Function0 action2, FocusRequester focusRequester, FocusRequester focusRequester2, FocusRequester focusRequester3, boolean option4, Function0 action3, Function0 action4, int changedFlags) {
        this.video = video;
        this.watchProgress = watchProgress;
        this.progress = progress;
        this.option = option;
        this.option2 = option2;
        this.option3 = option3;
        this.metrics = metrics;
        this.action = action;
        this.action2 = action2;
        this.focusRequester = focusRequester;
        this.focusRequester2 = focusRequester2;
        this.focusRequester3 = focusRequester3;
        this.option4 = option4;
        this.action3 = action3;
        this.action4 = action4;
    }
}
