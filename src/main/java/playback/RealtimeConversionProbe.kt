/*
 * Carries one conversion probe outcome as a record of read-only fields.
 */
package playback

/**
 * Only bridgeVersion may be null, and equality compares all five fields.
 */
internal data class RealtimeConversionProbe(
    val supported: Boolean,
    val reason: String,
    val bridgeVersion: String?,
    val extractorHookReady: Boolean,
    val selfTest: SelfTestResult,
)
