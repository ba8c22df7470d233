// Stand-in for androidx.media3.exoplayer.source.MergingMediaSource (media3-exoplayer, Android-only): several sources
// played together as one timeline (a video with its separate audio); its item is the first source's.
package androidx.media3.exoplayer.source;

import androidx.media3.common.MediaItem;
import java.util.Arrays;
import java.util.List;

public final class MergingMediaSource implements MediaSource {
    public final List<MediaSource> mediaSources;

    public MergingMediaSource(MediaSource... mediaSources) {
        this.mediaSources = Arrays.asList(mediaSources);
    }

    @Override public MediaItem getMediaItem() {
        return mediaSources.isEmpty() ? null : mediaSources.get(0).getMediaItem();
    }
}
