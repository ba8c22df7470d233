/*
 * Plays three unrelated roles in one class with no state. It is a
 * ProgressiveMediaExtractor.Factory that hands creation for a PlayerId to
 * MediaParserExtractorAdapter.a, a Consumer that hands each value to SpannedData.a, and a holder
 * of two static helpers for MediaParser.SeekPoint.
 */
package androidx.media3.exoplayer.source;

import android.media.MediaParser;

import androidx.media3.common.util.Consumer;
import androidx.media3.exoplayer.analytics.PlayerId;

public final class MediaParserExtractorFactory implements Consumer, ProgressiveMediaExtractor.Factory {
    public MediaParserExtractorFactory() {}

    public static long getPosition(MediaParser.SeekPoint point) {
        return point.position;
    }

    /**
     * An unchecked cast, so any argument that is not a SeekPoint throws ClassCastException.
     */
    public static MediaParser.SeekPoint toSeekPoint(Object obj) {
        return (MediaParser.SeekPoint) obj;
    }

    @Override // androidx.media3.common.util.Consumer
    public void accept(Object obj) {
        SpannedData.a(obj);
    }

    @Override // androidx.media3.exoplayer.source.ProgressiveMediaExtractor.Factory
    public ProgressiveMediaExtractor createProgressiveMediaExtractor(PlayerId playerId) {
        return MediaParserExtractorAdapter.a(playerId);
    }

    /**
     * The int argument is ignored, so this constructor acts the same as the one with no arguments.
     */
    public MediaParserExtractorFactory(int i) {}
}
