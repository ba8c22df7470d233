package mediabrowser

/**
 * Writes and reads AuthRequest as two required string fields, Username and Pw.
 */
object AuthRequestSerializer : cd.h0_2<AuthRequest> {
    override val descriptor: ad.h_2 =
        cd.o1_2(
            "com.sysalin.tv.data.mediaserver.mediabrowser.AuthRequest",
            this,
            2
        ).apply {
            j("Username", false)
            j("Pw", false)
        }

    override fun childSerializers(): Array<yc.b_2<*>> = arrayOf(cd.b2_2.a, cd.b2_2.a)

    override fun deserialize(decoder: bd.c_2): AuthRequest {
        val structDecoder = decoder.c(descriptor)
        // Bit 0 marks Username as read and bit 1 marks Pw; reading both gives 0b11 (3), which goes
        // to the constructor.
        var value = 0
        var username: String? = null
        var password: String? = null
        var shouldDecode = true
        // Fields may arrive in any order; -1 ends the loop and an unknown index throws.
        while (shouldDecode) {
            val index = structDecoder.z(descriptor)
            when (index) {
                0 -> {
                    username = structDecoder.n(descriptor, 0)
                    value = value or 1
                }
                1 -> {
                    password = structDecoder.n(descriptor, 1)
                    value = value or 0b10
                }
                -1 -> {
                    shouldDecode = false
                }
                else -> throw ed.v_2(index)
            }
        }
        structDecoder.a(descriptor)
        return AuthRequest(value, username, password)
    }

    override fun serialize(encoder: bd.d_2, value: AuthRequest) {
        @Suppress("NAME_SHADOWING") val encoder = encoder.c(descriptor)
        encoder.n(descriptor, 0, value.username)
        encoder.n(descriptor, 1, value.password)
        encoder.a(descriptor)
    }
}
