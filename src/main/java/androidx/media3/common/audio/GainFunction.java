/*
 * Wraps a fade provider with a fixed position and duration into a one-argument function. apply
 * casts its input to a Pair and passes all four values to computeFadeGain, which produces the
 * result.
 */
package androidx.media3.common.audio;

import android.util.Pair;

import function.AuthResponse;

public final class GainFunction
implements AuthResponse {
    public final DefaultGainProvider.FadeProvider fadeProvider;
    public final long position;
    public final long duration;

    public GainFunction(long position, long duration, DefaultGainProvider.FadeProvider fadeProvider) {
        this.position = position;
        this.fadeProvider = fadeProvider;
        this.duration = duration;
    }

    @Override
    public final Object apply(Object object) {
        long position = this.position;
        DefaultGainProvider.FadeProvider fadeProvider = this.fadeProvider;
        long duration = this.duration;
        // Any input that is not an android.util.Pair throws ClassCastException here.
        Pair pair = (Pair) object;
        return DefaultGainProvider.Builder.computeFadeGain(position, fadeProvider, duration, pair);
    }
}
