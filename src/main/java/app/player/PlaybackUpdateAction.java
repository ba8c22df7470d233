/*
 * Stores the duration, position, speed, play-when-ready state and change flags for a
 * PlayerOverlayKt.PlaybackProgress call, and replays that call when invoked as a Compose
 * (Composer, changed) lambda.
 */
package app.player;

import androidx.compose.runtime.Composer;
import app.sync2.ComposeHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PlaybackUpdateAction implements Function2 {
    public final long durationMs;
    public final long positionMs;
    public final float speed;
    public final boolean playWhenReady;
    public final int flags;

    public PlaybackUpdateAction(long durationMs, long positionMs, float speed, boolean playWhenReady, int flags) {
        this.durationMs = durationMs;
        this.positionMs = positionMs;
        this.speed = speed;
        this.playWhenReady = playWhenReady;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Unlike the sibling lambdas, this one keeps the constructor's flags and ORs them with 1
        // before updateChangedFlags. The changed argument passed to invoke is ignored.
        PlayerOverlayKt.PlaybackProgress(this.durationMs, this.positionMs, this.speed, this.playWhenReady, (Composer) composer, ComposeHelpers.updateChangedFlags(this.flags | 1));

        return Unit.INSTANCE;
    }
}
