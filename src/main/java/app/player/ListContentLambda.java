/*
 * Composable callback that renders PlayerOverlayKt.PlaybackInfoRow from a captured chapter list
 * and three positions: current, total and buffered.
 */
package app.player;

import androidx.compose.runtime.Composer;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ListContentLambda implements Function2 {
    public final long $bufferedPosition;
    public final List $chapters;
    public final long $currentPosition;
    public final long $duration;
    public final int $packedScalar;

    /**
     * The arguments arrive as list, current, duration, packed int, buffered, which differs from
     * both the field order and the call order in invoke.
     */
    public ListContentLambda(List list, long j, long j3, int i, long j4) {
        this.$currentPosition = j;
        this.$duration = j3;
        this.$bufferedPosition = j4;
        this.$chapters = list;
        this.$packedScalar = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // $packedScalar is ORed with 1 before going through g1.h_2.J.
        PlayerOverlayKt.PlaybackInfoRow(
                $currentPosition,
                $duration,
                $bufferedPosition,
                $chapters,
                composer,
                g1.h_2.J($packedScalar | 1)
        );
        return Unit.INSTANCE;
    }
}
