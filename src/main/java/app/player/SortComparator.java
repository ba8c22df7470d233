/*
 * Comparator whose ordering is fixed by kind at construction. Kind 0 compares Chapter times, and
 * kinds 1 to 3 compare Video season or episode numbers. Kinds 4 and 5 compare CuesWithTiming start
 * times in microseconds, and any other kind compares SubtitleSyncCue start times. Each branch
 * casts both arguments to its own element type, so elements of another type fail with
 * ClassCastException.
 */
package app.player;

import androidx.media3.extractor.text.CuesWithTiming;

import com.sysalin.tv.domain.model.Video;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class SortComparator implements Comparator {
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // Kind 0 orders chapters by their start.
                return ComparisonsKt.compareValues(((Chapter) obj).getTimeMs(), ((Chapter) obj2).getTimeMs());
            case 1:
                // Missing seasons sort last.
                Integer season = ((Video) obj).getSeason();
                if (season == null) {
                    // Using Integer.MAX_VALUE for a null season also makes it tie with a real
                    // season of exactly MAX_VALUE. For example, seasons 2, null, 1 sort as 1, 2,
                    // null.
                    season = Integer.MAX_VALUE;
                }
                Integer otherSeason = ((Video) obj2).getSeason();
                if (otherSeason == null) {
                    otherSeason = Integer.MAX_VALUE;
                }
                return ComparisonsKt.compareValues(season, otherSeason);
            case 2:
                // Missing episodes sort last.
                Integer episode = ((Video) obj).getEpisode();
                if (episode == null) {
                    episode = Integer.MAX_VALUE;
                }
                Integer otherEpisode = ((Video) obj2).getEpisode();
                if (otherEpisode == null) {
                    otherEpisode = Integer.MAX_VALUE;
                }
                return ComparisonsKt.compareValues(episode, otherEpisode);
            case 3:
                // Orders by episode in the same way as kind 2, with nulls last.
                Integer episode2 = ((Video) obj).getEpisode();
                if (episode2 == null) {
                    episode2 = Integer.MAX_VALUE;
                }
                Integer otherEpisode2 = ((Video) obj2).getEpisode();
                if (otherEpisode2 == null) {
                    otherEpisode2 = Integer.MAX_VALUE;
                }
                return ComparisonsKt.compareValues(episode2, otherEpisode2);
            case 4:
                // Start times are boxed so compareValues can order them; kind 5 does the same.
                return ComparisonsKt.compareValues(Long.valueOf(((CuesWithTiming) obj).startTimeUs), Long.valueOf(((CuesWithTiming) obj2).startTimeUs));
            case 5:
                return ComparisonsKt.compareValues(Long.valueOf(((CuesWithTiming) obj).startTimeUs), Long.valueOf(((CuesWithTiming) obj2).startTimeUs));
            default:
                return ComparisonsKt.compareValues(((SubtitleSyncCue) obj).getStartTimeMs(), ((SubtitleSyncCue) obj2).getStartTimeMs());
        }
    }
}
