/*
 * Gathers static accessors for platform blend modes and casts, alongside one class that implements
 * several media3 callbacks and a horizontal alignment. The mode given to the constructor selects
 * what align, evaluate and getConstructor do; the two invoke overloads, release and
 * createTrackSelector ignore it. One instance can therefore serve as whichever single callback a
 * caller needs.
 */
package app.platform;

import android.content.Context;
import android.graphics.BlendMode;
import android.media.AudioFocusRequest;
import android.view.autofill.AutofillId;

import androidx.media3.common.FlagSet;
import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.drm.DrmSessionManager;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.TrackSelector;
import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.extractor.metadata.id3.Id3Decoder;
import androidx.media3.extractor.mp3.Mp3Extractor;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import layout.HorizontalAlignment;
import unit.LayoutDirection;

public final class PlatformFactory implements ListenerSet.Event, ListenerSet.IterationFinishedEvent,
        DrmSessionManager.DrmSessionReference, TrackSelector.Factory,
        DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier, Id3Decoder.FramePredicate, HorizontalAlignment {

    /**
     * Compared against 9, 11 and 13 in different methods; each method treats any other value as
     * its default case.
     */
    public final int mode;

    public PlatformFactory(int mode) {
        this.mode = mode;
    }

    /**
     * BlendMode exists only from API 29, so these blend-mode accessors must run on that level or
     * above.
     */
    public static BlendMode clearBlendMode() {
        return BlendMode.CLEAR;
    }

    public static AudioFocusRequest toAudioFocusRequest(Object obj) {
        return (AudioFocusRequest) obj;
    }

    public static AutofillId toAutofillId(Object obj) {
        return (AutofillId) obj;
    }

    public static BlendMode colorBurnBlendMode() {
        return BlendMode.COLOR_BURN;
    }

    public static BlendMode colorBlendMode() {
        return BlendMode.COLOR;
    }

    public static BlendMode dstAtopBlendMode() {
        return BlendMode.DST_ATOP;
    }

    public static BlendMode luminosityBlendMode() {
        return BlendMode.LUMINOSITY;
    }

    public static BlendMode srcOverBlendMode() {
        return BlendMode.SRC_OVER;
    }

    public static BlendMode dstBlendMode() {
        return BlendMode.DST;
    }

    public static BlendMode srcBlendMode() {
        return BlendMode.SRC;
    }

    public static BlendMode hardLightBlendMode() {
        return BlendMode.HARD_LIGHT;
    }

    public static BlendMode softLightBlendMode() {
        return BlendMode.SOFT_LIGHT;
    }

    public static BlendMode differenceBlendMode() {
        return BlendMode.DIFFERENCE;
    }

    public static BlendMode exclusionBlendMode() {
        return BlendMode.EXCLUSION;
    }

    public static BlendMode multiplyBlendMode() {
        return BlendMode.MULTIPLY;
    }

    public static BlendMode hueBlendMode() {
        return BlendMode.HUE;
    }

    public static BlendMode saturationBlendMode() {
        return BlendMode.SATURATION;
    }

    @Override
    public int align(int n, LayoutDirection layoutDirection) {
        if (this.mode != 13) {
            // The factor is 0 for left-to-right and 2 otherwise, so the result is 0 or n. Example:
            // n = 101 right-to-left gives round(50.5 * 2) = 101.
            return Math.round((n / 2.0f) * (1 + ((layoutDirection == LayoutDirection.Ltr) ? -1.0f : 1.0f)));
        }
        // Centres the content: n = 101 gives round(50.5) = 51, since Math.round rounds halves up.
        return Math.round((n / 2.0f) * (1 + 0.0f));
    }

    @Override
    public TrackSelector createTrackSelector(Context context) {
        // Each call builds a new DefaultTrackSelector for the given context.
        return new DefaultTrackSelector(context);
    }

    @Override
    public boolean evaluate(int n, int n2, int n3, int n4, int n5) {
        if (this.mode != 11) {
            // Every mode except 11 uses the Mp3Extractor predicate; mode 11 uses the Id3Decoder
            // one.
            return Mp3Extractor.b(n, n2, n3, n4, n5);
        }
        return Id3Decoder.a(n, n2, n3, n4, n5);
    }

    @Override
    public Constructor getConstructor() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        if (this.mode != 9) {
            // Mode 9 takes DefaultExtractorsFactory.b and any other mode takes c; either may throw
            // the reflective exceptions declared above.
            return DefaultExtractorsFactory.c();
        }
        return DefaultExtractorsFactory.b();
    }

    /**
     * Notifies a Player.Listener that the first frame was rendered; a listener of another type
     * throws ClassCastException.
     */
    @Override
    public void invoke(Object listener) {
        ((Player.Listener) listener).onRenderedFirstFrame();
    }

    @Override
    public void release() {
        DrmSessionManager.DrmSessionReference.a();
    }

    /**
     * Passes the listener and the flag set to the analytics collector's static helper.
     */
    @Override
    public void invoke(Object listener, FlagSet flagSet) {
        DefaultAnalyticsCollector.p0((AnalyticsListener) listener, flagSet);
    }
}
