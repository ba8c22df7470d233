/*
 * Gathers static casts and field accessors for newer platform types, alongside one class
 * implementing three media3 callback interfaces. The kind given at construction matters only for
 * getGainFactorAt, where it picks one of four gain functions. Cache-key building and the debug
 * preview surface delegate to fixed helpers whatever the kind.
 */
package app.platform;

import android.app.ForegroundServiceStartNotAllowedException;
import android.content.res.Configuration;
import android.media.MediaFormat;
import android.media.MediaParser;
import android.view.SurfaceView;
import android.view.contentcapture.ContentCaptureSession;
import android.window.OnBackInvokedDispatcher;

import androidx.media3.common.DebugViewProvider;
import androidx.media3.common.audio.DefaultGainProvider;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.cache.CacheKeyFactory;

import java.nio.file.Path;

public final class DebugProviderAdapter implements DebugViewProvider, DefaultGainProvider.FadeProvider, CacheKeyFactory {
    /**
     * Fixed at construction; values 9, 10 and 11 select their own gain functions and any other
     * value falls back to the default one.
     */
    public final int kind;

    public DebugProviderAdapter(int kind) {
        this.kind = kind;
    }

    public static int getColorMode(Configuration configuration) {
        return configuration.colorMode;
    }

    public static ForegroundServiceStartNotAllowedException toForegroundServiceException(Object obj) {
        // Plain cast: an object of another type throws ClassCastException, so callers can test
        // first with isForegroundServiceException.
        return (ForegroundServiceStartNotAllowedException) obj;
    }

    public static MediaFormat getMediaFormat(MediaParser.TrackData trackData) {
        MediaFormat mediaFormat;
        // Reads the format straight from the track data's public field.
        mediaFormat = trackData.mediaFormat;
        return mediaFormat;
    }

    public static ContentCaptureSession toContentCaptureSession(Object obj) {
        return (ContentCaptureSession) obj;
    }

    public static OnBackInvokedDispatcher toBackInvokedDispatcher(Object obj) {
        return (OnBackInvokedDispatcher) obj;
    }

    public static Path toPath(Object obj) {
        return (Path) obj;
    }

    public static void setColorMode(Configuration configuration, int n) {
        // Writes into the passed Configuration in place; nothing is copied.
        configuration.colorMode = n;
    }

    public static boolean isForegroundServiceException(Object obj) {
        return obj instanceof ForegroundServiceStartNotAllowedException;
    }

    public static Class getPathClass() {
        return Path.class;
    }

    @Override
    public String buildCacheKey(DataSpec dataSpec) {
        return CacheKeyFactory.b(dataSpec);
    }

    @Override
    public SurfaceView getDebugPreviewSurfaceView(int width, int height) {
        return DebugViewProvider.a(width, height);
    }

    @Override
    public float getGainFactorAt(long position, long duration) {
        // Example: kind 10 routes to DefaultGainProvider.c, while kind 0 or 12 reaches the default
        // branch and DefaultGainProvider.a.
        switch (this.kind) {
            case 9: {
                return DefaultGainProvider.d(position, duration);
            }
            case 10: {
                return DefaultGainProvider.c(position, duration);
            }
            case 11: {
                return DefaultGainProvider.b(position, duration);
            }
            default: {
                return DefaultGainProvider.a(position, duration);
            }
        }
    }
}
