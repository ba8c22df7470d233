// Stand-in for androidx.media3.exoplayer.trackselection.DefaultTrackSelector (media3, Android-only; not on Maven Central): holds
// the video size limits and bitrate rule the player's tracks are picked by.
package androidx.media3.exoplayer.trackselection;

import android.content.Context;

public class DefaultTrackSelector {
    private Parameters parameters = new Parameters(new Parameters.Builder());

    /**
     * The context is ignored; the library's selector reads the device's display from it to set its
     * default viewport limits.
     */
    public DefaultTrackSelector(Context context) {
    }

    public Parameters.Builder buildUponParameters() {
        Parameters.Builder builder = new Parameters.Builder();
        builder.setMaxVideoSize(parameters.maxVideoWidth, parameters.maxVideoHeight);
        return builder.setForceHighestSupportedBitrate(parameters.forceHighestSupportedBitrate);
    }

    public void setParameters(Parameters.Builder builder) { parameters = new Parameters(builder); }

    public static final class Parameters {
        public final int maxVideoWidth;
        public final int maxVideoHeight;
        public final boolean forceHighestSupportedBitrate;

        private Parameters(Builder builder) {
            maxVideoWidth = builder.maxVideoWidth;
            maxVideoHeight = builder.maxVideoHeight;
            forceHighestSupportedBitrate = builder.forceHighestSupportedBitrate;
        }

        public static final class Builder {
            private int maxVideoWidth = Integer.MAX_VALUE;
            private int maxVideoHeight = Integer.MAX_VALUE;
            private boolean forceHighestSupportedBitrate;

            /** Standard definition: below 1280 x 720. */
            public Builder setMaxVideoSizeSd() { return setMaxVideoSize(1279, 719); }

            public Builder clearVideoSizeConstraints() { return setMaxVideoSize(Integer.MAX_VALUE, Integer.MAX_VALUE); }

            public Builder setMaxVideoSize(int maxVideoWidth, int maxVideoHeight) {
                this.maxVideoWidth = maxVideoWidth;
                this.maxVideoHeight = maxVideoHeight;
                return this;
            }

            public Builder setForceHighestSupportedBitrate(boolean forceHighestSupportedBitrate) {
                this.forceHighestSupportedBitrate = forceHighestSupportedBitrate;
                return this;
            }
        }
    }
}
