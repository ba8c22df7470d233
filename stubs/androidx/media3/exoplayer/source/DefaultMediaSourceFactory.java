// Stand-in for androidx.media3.exoplayer.source.DefaultMediaSourceFactory (media3-exoplayer, Android-only): makes the
// source of an item, read through its data source factory.
package androidx.media3.exoplayer.source;

import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DataSource;
import androidx.media3.extractor.ExtractorsFactory;

public final class DefaultMediaSourceFactory {
    private final DataSource.Factory dataSourceFactory;
    private final ExtractorsFactory extractorsFactory;

    public DefaultMediaSourceFactory(DataSource.Factory dataSourceFactory) {
        this(dataSourceFactory, new androidx.media3.extractor.DefaultExtractorsFactory());
    }

    /** Reads through [dataSourceFactory] and parses the containers it reads with [extractorsFactory]'s readers. */
    public DefaultMediaSourceFactory(DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory) {
        this.dataSourceFactory = dataSourceFactory;
        this.extractorsFactory = extractorsFactory;
    }

    /** The source that reads [mediaItem]; a player that decodes nothing opens none of its data. */
    public MediaSource createMediaSource(MediaItem mediaItem) {
        return () -> mediaItem;
    }
}
