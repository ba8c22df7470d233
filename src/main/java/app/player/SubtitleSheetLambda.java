/*
 * Holds the arguments of a subtitle-timing content call and replays them as a two-argument
 * function. invoke casts both of its arguments, then calls SubtitleTimingKtKt.SyncContent and
 * returns Unit. It passes the stored time, subtitle, list, offset, language, label, enabled flag
 * and change callback.
 */
package app.player;

import com.sysalin.tv.domain.model.Subtitle;

import java.util.List;

import androidx.compose.runtime.Composer;
import app.compose.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Re-runs SyncContent with every captured argument (the composable is written without the
 * composer and changed arguments). Both variants make the identical call, so they must be kept in step.
 */
public final class SubtitleSheetLambda implements Function2 {
    public final int variant;
    /**
     * A primitive long, so it always has a value. offsetMs, by contrast, is a boxed Long that can
     * hold null and is passed on without unboxing.
     */
    public final long timeMs;
    public final Subtitle subtitle;
    public final List subtitles;
    public final Long offsetMs;
    public final String language;
    public final String label;
    public final boolean enabled;
    public final Function1 onChange;
    public final int changed;

    public SubtitleSheetLambda(long timeMs, Subtitle subtitle, List subtitles, Long offsetMs, String language, String label, boolean enabled, Function1 onChange, int changed, int variant) {
        this.variant = variant;
        this.timeMs = timeMs;
        this.subtitle = subtitle;
        this.subtitles = subtitles;
        this.offsetMs = offsetMs;
        this.language = language;
        this.label = label;
        this.enabled = enabled;
        this.onChange = onChange;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0: {
                // Both casts run even though the Composer is not passed to SyncContent. A first
                // argument that is not a Composer, or a second that is not an Integer, throws
                // ClassCastException before SyncContent runs.
                Composer composer = (Composer) obj;
                ((Integer)obj2).intValue();
                SubtitleTimingKtKt.SyncContent(this.timeMs, this.subtitle, this.subtitles, this.offsetMs, this.language, this.label, this.enabled, this.onChange);
                Unit unit = Unit.INSTANCE;
                return unit;
            }
            default: {
                Composer composer = (Composer) obj;
                ((Integer)obj2).intValue();
                SubtitleTimingKtKt.SyncContent(this.timeMs, this.subtitle, this.subtitles, this.offsetMs, this.language, this.label, this.enabled, this.onChange);
                Unit unit = Unit.INSTANCE;
                return unit;
            }
        }
    }
}
