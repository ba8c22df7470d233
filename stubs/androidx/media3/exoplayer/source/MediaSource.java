// Stand-in for androidx.media3.exoplayer.source.MediaSource (media3-exoplayer, Android-only; not on Maven Central): the
// media a player is given, named by the item it reads.
package androidx.media3.exoplayer.source;

import androidx.media3.common.MediaItem;

public interface MediaSource {
    MediaItem getMediaItem();
}
