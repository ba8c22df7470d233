/*
 * Supplies values read from a PlayerViewModel's current state, with classId choosing which one. Id
 * 0 returns a scaled skip position as a Long; every other id returns the current subtitles
 * converted to subtitle info objects. Each call reads the state afresh, so the result reflects the
 * view model at the moment of invocation.
 */
package app.player;

import com.sysalin.tv.domain.model.Subtitle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class PlayerValueSupplier implements Function0 {
    public final int classId;
    public final PlayerViewModel this$0;

    public PlayerValueSupplier(PlayerViewModel playerViewModel, int classId) {
        this.classId = classId;
        this.this$0 = playerViewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                PlayerViewModel playerViewModel = this.this$0;
                PlaybackTimelineState playbackTimelineState = (PlaybackTimelineState) playerViewModel._playbackState.getValue();
                Long skipPosition = playerViewModel.skipStatePositionMs;
                long positionMs = skipPosition != null ? skipPosition.longValue() : 0L;
                long duration = playbackTimelineState.duration;
                // Returns 0 unless duration, the skip position and the current position are all
                // positive; a null skipStatePositionMs counts as 0.
                if (duration > 0 && positionMs > 0) {
                    long currentPosition = playbackTimelineState.currentPosition;
                    if (currentPosition > 0) {
                        // The product is computed in double so large millisecond values don't
                        // overflow a long; for example, 10000 * 30000 / 60000 gives 5000.
                        return (long) ((double) positionMs * currentPosition / duration);
                    }
                }
                return 0L;
            case 1:
                List subtitles = ((PlayerUiState) this.this$0._uiState.getValue()).subtitles;
                // Presized to the list's size, with 10 as the fallback for iterables that are not
                // collections; subtitle order is kept.
                ArrayList subtitleInfos = new ArrayList(CollectionsKt.collectionSizeOrDefault(subtitles, 10));
                Iterator iterator = subtitles.iterator();
                while (iterator.hasNext()) {
                    subtitleInfos.add(SubtitleUtilsKt.toSubtitleInfo((Subtitle) iterator.next()));
                }
                return subtitleInfos;
            default:
                List subtitleList = ((PlayerUiState) this.this$0._uiState.getValue()).subtitles;
                ArrayList subtitleInfoList = new ArrayList(CollectionsKt.collectionSizeOrDefault(subtitleList, 10));
                Iterator subtitleIterator = subtitleList.iterator();
                while (subtitleIterator.hasNext()) {
                    subtitleInfoList.add(SubtitleUtilsKt.toSubtitleInfo((Subtitle) subtitleIterator.next()));
                }
                return subtitleInfoList;
        }
    }
}
