package mediabrowser

/**
 * Maps PlaybackInfoRequest to 13 wire fields, named in capitalised form such as UserId.
 */
object PlaybackInfoRequestSerializer : cd.h0_2<PlaybackInfoRequest> {
    override val descriptor: ad.h_2 =
        cd.o1_2(
            "com.sysalin.tv.data.mediaserver.mediabrowser.PlaybackInfoRequest",
            this,
            13
        ).apply {
            // The entries marked true are exactly the ones serialize may leave out: indices 2, 3
            // and 5 through 11.
            j("UserId", false)
            j("MediaSourceId", false)
            j("AudioStreamIndex", true)
            j("SubtitleStreamIndex", true)
            j("MaxStreamingBitrate", false)
            j("EnableDirectPlay", true)
            j("EnableDirectStream", true)
            j("EnableTranscoding", true)
            j("AllowVideoStreamCopy", true)
            j("AllowAudioStreamCopy", true)
            j("AutoOpenLiveStream", true)
            j("IsPlayback", true)
            j("DeviceProfile", false)
        }

    /**
     * Order must match the element indices above, 0 through 12; a shift would pair values with the
     * wrong names.
     */
    override fun childSerializers(): Array<yc.b_2<*>> =
        arrayOf(
            cd.b2_2.a,
            zc.a_2.c(cd.b2_2.a),
            zc.a_2.c(cd.q0_2.a),
            zc.a_2.c(cd.q0_2.a),
            cd.x0.a,
            cd.h_2.a,
            cd.h_2.a,
            cd.h_2.a,
            cd.h_2.a,
            cd.h_2.a,
            cd.h_2.a,
            cd.h_2.a,
            DeviceProfileSerializer,
        )

    override fun deserialize(decoder: bd.c_2): PlaybackInfoRequest {
        val structDecoder = decoder.c(descriptor)
        // Bit mask of fields read: index n sets 1 shl n, so AudioStreamIndex (2) gives 0b100 and
        // all 13 fields give 0x1FFF (8191).
        var value = 0
        var userId: String? = null
        var mediaSourceId: String? = null
        var audioStreamIndex: Int? = null
        var subtitleStreamIndex: Int? = null
        // These starting values reach the constructor for any field whose bit stays clear.
        var maxStreamingBitrate: Long = 0
        var enableDirectPlay = false
        var enableDirectStream = false
        var enableTranscoding = false
        var allowVideoStreamCopy = false
        var allowAudioStreamCopy = false
        var autoOpenLiveStream = false
        var isPlayback = false
        var deviceProfile: DeviceProfile? = null

        var shouldDecode = true
        while (shouldDecode) {
            // Indices may arrive in any order; -1 ends the loop and an unknown index throws.
            when (val index = structDecoder.z(descriptor)) {
                0 -> {
                    userId = structDecoder.n(descriptor, 0)
                    value = value or 1
                }
                1 -> {
                    mediaSourceId =
                        structDecoder.w(descriptor, 1, cd.b2_2.a, mediaSourceId)
                    value = value or 0b10
                }
                2 -> {
                    audioStreamIndex =
                        structDecoder.w(descriptor, 2, cd.q0_2.a, audioStreamIndex)
                    value = value or 0b100
                }
                3 -> {
                    subtitleStreamIndex =
                        structDecoder.w(descriptor, 3, cd.q0_2.a, subtitleStreamIndex)
                    value = value or 0b1000
                }
                4 -> {
                    maxStreamingBitrate = structDecoder.i(descriptor, 4)
                    value = value or 0b10000
                }
                5 -> {
                    enableDirectPlay = structDecoder.k(descriptor, 5)
                    value = value or 0b100000
                }
                6 -> {
                    enableDirectStream = structDecoder.k(descriptor, 6)
                    value = value or 0b1000000
                }
                7 -> {
                    enableTranscoding = structDecoder.k(descriptor, 7)
                    value = value or 0b10000000
                }
                8 -> {
                    allowVideoStreamCopy = structDecoder.k(descriptor, 8)
                    value = value or 0b100000000
                }
                9 -> {
                    allowAudioStreamCopy = structDecoder.k(descriptor, 9)
                    value = value or 0b1000000000
                }
                10 -> {
                    autoOpenLiveStream = structDecoder.k(descriptor, 10)
                    value = value or 0b10000000000
                }
                11 -> {
                    isPlayback = structDecoder.k(descriptor, 11)
                    value = value or 0b100000000000
                }
                12 -> {
                    deviceProfile =
                        structDecoder.h(
                            descriptor,
                            12,
                            DeviceProfileSerializer,
                            deviceProfile
                        )
                    value = value or 0b1000000000000
                }
                -1 -> shouldDecode = false
                else -> throw ed.v_2(index)
            }
        }
        structDecoder.a(descriptor)
        return PlaybackInfoRequest(
            value,
            userId,
            mediaSourceId,
            audioStreamIndex,
            subtitleStreamIndex,
            maxStreamingBitrate,
            enableDirectPlay,
            enableDirectStream,
            enableTranscoding,
            allowVideoStreamCopy,
            allowAudioStreamCopy,
            autoOpenLiveStream,
            isPlayback,
            deviceProfile,
        )
    }

    override fun serialize(encoder: bd.d_2, value: PlaybackInfoRequest) {
        @Suppress("NAME_SHADOWING") val encoder = encoder.c(descriptor)
        // UserId, MediaSourceId, MaxStreamingBitrate and DeviceProfile are written every time,
        // MediaSourceId even when null.
        encoder.n(descriptor, 0, value.UserId)
        encoder.f(descriptor, 1, cd.b2_2.a, value.MediaSourceId)
        // A null stream index is omitted unless encoder.m(descriptor) is true, in which case every
        // conditional field is written.
        if (encoder.m(descriptor) || value.AudioStreamIndex != null) {
            encoder.f(descriptor, 2, cd.q0_2.a, value.AudioStreamIndex)
        }
        if (encoder.m(descriptor) || value.SubtitleStreamIndex != null) {
            encoder.f(descriptor, 3, cd.q0_2.a, value.SubtitleStreamIndex)
        }
        encoder.r(descriptor, 4, value.MaxStreamingBitrate)
        // These flags are skipped when true, so only false values reach the output unless
        // encoder.m(descriptor) holds.
        if (encoder.m(descriptor) || !value.EnableDirectPlay) {
            encoder.A(descriptor, 5, value.EnableDirectPlay)
        }
        if (encoder.m(descriptor) || !value.EnableDirectStream) {
            encoder.A(descriptor, 6, value.EnableDirectStream)
        }
        if (encoder.m(descriptor) || !value.EnableTranscoding) {
            encoder.A(descriptor, 7, value.EnableTranscoding)
        }
        if (encoder.m(descriptor) || !value.AllowVideoStreamCopy) {
            encoder.A(descriptor, 8, value.AllowVideoStreamCopy)
        }
        if (encoder.m(descriptor) || !value.AllowAudioStreamCopy) {
            encoder.A(descriptor, 9, value.AllowAudioStreamCopy)
        }
        // This check is the reverse of its neighbours: AutoOpenLiveStream is left out when false
        // and written when true.
        if (encoder.m(descriptor) || value.AutoOpenLiveStream) {
            encoder.A(descriptor, 10, value.AutoOpenLiveStream)
        }
        if (encoder.m(descriptor) || !value.IsPlayback) {
            encoder.A(descriptor, 11, value.IsPlayback)
        }
        encoder.i(descriptor, 12, DeviceProfileSerializer, mediabrowser.DeviceProfile)
        encoder.a(descriptor)
    }
}
