// Stand-in for androidx.media3.common.C (media3, Android-only; not on Maven Central): the constants the code reads.
package androidx.media3.common

/**
 * Only a few of Media3's C constants appear here. Each one that is shown has the same value as in
 * the library.
 */
object C {
    const val TIME_UNSET: Long = Long.MIN_VALUE + 1
    const val LENGTH_UNSET: Int = -1
    const val RESULT_END_OF_INPUT: Int = -1
    const val TRACK_TYPE_AUDIO: Int = 1
    const val TRACK_TYPE_VIDEO: Int = 2
    const val TRACK_TYPE_TEXT: Int = 3
    const val ENCODING_PCM_16BIT: Int = 2
    const val ENCODING_PCM_FLOAT: Int = 4
    const val SELECTION_FLAG_FORCED: Int = 2
    const val CRYPTO_TYPE_NONE: Int = 0
    const val FORMAT_HANDLED: Int = 4
    const val FORMAT_EXCEEDS_CAPABILITIES: Int = 3
    const val FORMAT_UNSUPPORTED_DRM: Int = 2
    const val FORMAT_UNSUPPORTED_SUBTYPE: Int = 1
    const val FORMAT_UNSUPPORTED_TYPE: Int = 0
    const val COLOR_TRANSFER_SDR: Int = 3
    const val COLOR_TRANSFER_ST2084: Int = 6
    const val COLOR_TRANSFER_HLG: Int = 7
    const val VIDEO_SCALING_MODE_SCALE_TO_FIT: Int = 1
    const val VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING: Int = 2
}
