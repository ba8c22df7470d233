// Stand-in for androidx.media3.common.Format (media3-common, Android-only; not on Maven Central): a track's media format values, rebuilt through its Builder.
package androidx.media3.common;

import java.util.Collections;
import java.util.List;

/**
 * Format here has no equals or hashCode, so two formats with the same values are unequal and hash
 * apart, unlike media3, whose Format compares them by their fields.
 */
public final class Format {
    public static final int NO_VALUE = -1;
    public static final int CUE_REPLACEMENT_BEHAVIOR_MERGE = 1;
    public static final int CUE_REPLACEMENT_BEHAVIOR_REPLACE = 2;

    public final String id;
    public final String label;
    public final String language;
    public final int selectionFlags;
    public final int bitrate;
    public final String codecs;
    public final String sampleMimeType;
    public final List<byte[]> initializationData;
    public final int width;
    public final int height;
    public final float frameRate;
    public final int channelCount;
    public final int sampleRate;
    public final ColorInfo colorInfo;

    private Format(Builder b) {
        id = b.id;
        label = b.label;
        // The language is kept exactly as given, where media3 normalizes the language code before
        // storing it.
        language = b.language;
        selectionFlags = b.selectionFlags;
        bitrate = b.bitrate;
        codecs = b.codecs;
        sampleMimeType = b.sampleMimeType;
        initializationData = b.initializationData;
        width = b.width;
        height = b.height;
        frameRate = b.frameRate;
        channelCount = b.channelCount;
        sampleRate = b.sampleRate;
        colorInfo = b.colorInfo;
    }

    public Builder buildUpon() {
        Builder b = new Builder();
        b.id = id;
        b.label = label;
        b.language = language;
        b.selectionFlags = selectionFlags;
        b.bitrate = bitrate;
        b.codecs = codecs;
        b.sampleMimeType = sampleMimeType;
        b.initializationData = initializationData;
        b.width = width;
        b.height = height;
        b.frameRate = frameRate;
        b.channelCount = channelCount;
        b.sampleRate = sampleRate;
        b.colorInfo = colorInfo;
        return b;
    }

    public static final class Builder {
        private String id;
        private String label;
        private String language;
        private int selectionFlags;
        private int bitrate = NO_VALUE;
        private String codecs;
        private String sampleMimeType;
        private List<byte[]> initializationData = Collections.emptyList();
        private int width = NO_VALUE;
        private int height = NO_VALUE;
        private float frameRate = NO_VALUE;
        private int channelCount = NO_VALUE;
        private int sampleRate = NO_VALUE;
        private ColorInfo colorInfo;

        public Builder setId(String id) { this.id = id; return this; }
        public Builder setId(int id) { this.id = Integer.toString(id); return this; }
        public Builder setLabel(String label) { this.label = label; return this; }
        public Builder setLanguage(String language) { this.language = language; return this; }
        public Builder setSelectionFlags(int selectionFlags) { this.selectionFlags = selectionFlags; return this; }
        public Builder setAverageBitrate(int bitrate) { this.bitrate = bitrate; return this; }
        public Builder setCodecs(String codecs) { this.codecs = codecs; return this; }
        public Builder setSampleMimeType(String sampleMimeType) { this.sampleMimeType = sampleMimeType; return this; }
        public Builder setInitializationData(List<byte[]> data) { this.initializationData = data == null ? Collections.emptyList() : data; return this; }
        public Builder setWidth(int width) { this.width = width; return this; }
        public Builder setHeight(int height) { this.height = height; return this; }
        public Builder setFrameRate(float frameRate) { this.frameRate = frameRate; return this; }
        public Builder setChannelCount(int channelCount) { this.channelCount = channelCount; return this; }
        public Builder setSampleRate(int sampleRate) { this.sampleRate = sampleRate; return this; }
        public Builder setColorInfo(ColorInfo colorInfo) { this.colorInfo = colorInfo; return this; }

        public Format build() {
            return new Format(this);
        }
    }
}
