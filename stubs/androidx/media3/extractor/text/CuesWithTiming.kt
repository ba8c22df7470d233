// Stand-in for androidx.media3.extractor.text.CuesWithTiming (media3, Android-only; not on Maven Central): cues with their start, duration and end in microseconds.
package androidx.media3.extractor.text

import androidx.media3.common.C
import androidx.media3.common.text.Cue

class CuesWithTiming(cues: List<Cue>, @JvmField val startTimeUs: Long, @JvmField val durationUs: Long) {
    @JvmField
    val cues: List<Cue> = cues.toList()

    @JvmField
    val endTimeUs: Long =
        if (startTimeUs != C.TIME_UNSET && durationUs != C.TIME_UNSET) startTimeUs + durationUs else C.TIME_UNSET
}
