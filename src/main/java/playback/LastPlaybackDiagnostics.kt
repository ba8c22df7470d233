package playback

/**
 * Last playback diagnostics snapshot.
 * Captures the most recent network, HDR/DV capability, decoder, bridge, and first-frame data.
 */
data class LastPlaybackDiagnostics(
    val timestampMs: Long = 0L,
    val host: String = "",

    // Network / Headers / Bitrate
    val streamUrl: String? = null,
    val headersJson: String? = null,
    val videoBitrate: Int = -1,
    val durationMs: Long = 0L,

    // HDR / DV capability
    val hdrCapsKnown: Boolean = false,
    val displayDv: Boolean = false,
    val displayHdr10: Boolean = false,
    val displayHdr10Plus: Boolean = false,
    val codecDv7Supported: Boolean = false,
    val dv81DecoderName: String? = null,

    // Bridge state
    val bridgeReady: Boolean = false,
    val bridgeVersion: String? = null,
    val bridgeReason: String? = null,

    // DV7 policy
    val dv7ModeRequested: String = "",
    val dv7ModeEffective: String = "",
    val dv7AutoDecision: String? = null,

    // Optimization
    val bufferEngineEnabled: Boolean = false,
    val parallelNetworkEnabled: Boolean = false,
    val vodCacheState: String = "",
    val vodCacheStats: String = "",
    val firstFrameMs: Long = -1L,

    // DV conversion
    val dv7DoviCalls: Int = 0,
    val dv7DoviSuccess: Int = 0,
    val dv7DoviSignalRewrites: Int = 0,
    val dvSourceProfile: String? = null,
    val dvConvertEndedAtMs: Long = 0L,

    // Video format
    val videoResolution: String? = null,
    val videoCodec: String? = null,
    val videoHdrType: String? = null,

    // Rebuffer tracking
    val rebufferCount: Int = 0,
    val rebufferTotalMs: Long = 0L,

    // Result
    val result: String = "Pending"
) {
    companion object {
        /**
         * A single shared instance holding every default: timestampMs 0, videoBitrate and
         * firstFrameMs -1, result "Pending". Because this is a data class, equality compares
         * fields, so any no-argument instance equals EMPTY. All fields are val, so copy() builds a
         * new snapshot and leaves EMPTY unchanged.
         */
        val EMPTY = LastPlaybackDiagnostics()
    }
}
