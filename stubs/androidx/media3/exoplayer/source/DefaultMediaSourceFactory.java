// Stand-in for androidx.media3.exoplayer.source.DefaultMediaSourceFactory (media3-exoplayer, Android-only): makes the
// source of an item, read through its data source factory.
package androidx.media3.exoplayer.source;

import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DataSource;

public final class DefaultMediaSourceFactory {
    private final DataSource.Factory dataSourceFactory;

    public DefaultMediaSourceFactory(DataSource.Factory dataSourceFactory) {
        this.dataSourceFactory = dataSourceFactory;
    }

    /** The source that reads [mediaItem]; a player that decodes nothing opens none of its data. */
    public MediaSource createMediaSource(MediaItem mediaItem) {
        return () -> mediaItem;
    }
}
