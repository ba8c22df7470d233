// Stand-in for androidx.media3.extractor.text.SubtitleParser (media3-extractor, Android-only; not on Maven Central): turns subtitle bytes into timed cues.
package androidx.media3.extractor.text;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.util.Consumer;

public interface SubtitleParser {
    void parse(byte[] data, int offset, int length, OutputOptions outputOptions, Consumer<CuesWithTiming> output);

    int getCueReplacementBehavior();

    default void parse(byte[] data, OutputOptions outputOptions, Consumer<CuesWithTiming> output) {
        parse(data, 0, data.length, outputOptions, output);
    }

    default void reset() {
    }

    /** Where in time the parsed cues are kept: all of them, or those from startTimeUs on. */
    final class OutputOptions {
        private static final OutputOptions ALL = new OutputOptions(C.TIME_UNSET, false);

        public final long startTimeUs;
        public final boolean outputAllCues;

        private OutputOptions(long startTimeUs, boolean outputAllCues) {
            this.startTimeUs = startTimeUs;
            this.outputAllCues = outputAllCues;
        }

        public static OutputOptions allCues() {
            return ALL;
        }

        public static OutputOptions onlyCuesAfter(long startTimeUs) {
            return new OutputOptions(startTimeUs, false);
        }
    }

    interface Factory {
        boolean supportsFormat(Format format);

        int getCueReplacementBehavior(Format format);

        SubtitleParser create(Format format);
    }
}
