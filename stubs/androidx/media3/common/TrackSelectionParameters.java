// Stand-in for androidx.media3.common.TrackSelectionParameters (media3-common, Android-only; not on Maven Central): the overrides of the tracks to play, one per track type.
package androidx.media3.common;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class TrackSelectionParameters {
    public static final TrackSelectionParameters DEFAULT = new Builder().build();

    public final Map<TrackGroup, TrackSelectionOverride> overrides;
    /** The largest video the player picks, in pixels; unbounded by default. */
    public final int maxVideoWidth;
    public final int maxVideoHeight;

    private TrackSelectionParameters(Builder builder) {
        this.overrides = Collections.unmodifiableMap(new LinkedHashMap<>(builder.overrides));
        this.maxVideoWidth = builder.maxVideoWidth;
        this.maxVideoHeight = builder.maxVideoHeight;
    }

    public Builder buildUpon() {
        Builder builder = new Builder();
        builder.overrides.putAll(overrides);
        builder.setMaxVideoSize(maxVideoWidth, maxVideoHeight);
        return builder;
    }

    public static final class Builder {
        private final Map<TrackGroup, TrackSelectionOverride> overrides = new LinkedHashMap<>();
        private int maxVideoWidth = Integer.MAX_VALUE;
        private int maxVideoHeight = Integer.MAX_VALUE;

        public Builder setMaxVideoSize(int maxVideoWidth, int maxVideoHeight) {
            this.maxVideoWidth = maxVideoWidth;
            this.maxVideoHeight = maxVideoHeight;
            return this;
        }

        /** Sets the override, dropping any other of the same track type. */
        public Builder setOverrideForType(TrackSelectionOverride override) {
            overrides.values().removeIf(o -> o.getType() == override.getType());
            overrides.put(override.mediaTrackGroup, override);
            return this;
        }

        public TrackSelectionParameters build() { return new TrackSelectionParameters(this); }
    }
}
