package app.ixrivo

import kotlinx.serialization.builtins.ListSerializer
import streams.ListEntrySerializer
import stream.badge.StreamBadgeFilterSerializer
import java.util.UUID

// Produces the value selected by kind on every invocation.
class LazyValueFactory(val kind: Int) : Function0<Any?> {
    /**
     * Nothing is cached: each call builds a new value, and kind 15 gives a fresh random UUID
     * string.
     */
    override fun invoke(): Any? {
        return when (kind) {
            0 -> ListSerializer(IxrivoSeasonSerializer)
            // Kinds 1 and 2 build the same list serializer.
            1 -> ListSerializer(IxrivoListItemDtoSerializer)
            2 -> ListSerializer(IxrivoListItemDtoSerializer)
            3 -> cd.t0_2(cd.b2_2.a, dd.q_2.a)
            4 -> cd.d2_2.a("com.sysalin.tv.data.ixrivo.IxrivoMediaType", IxrivoMediaType.values(), arrayOf("shows", "movies", "anime"), arrayOfNulls<Array<Annotation>>(3))
            5 -> ListSerializer(IxrivoPlaybackSessionSerializer)
            6 -> ListSerializer(IxrivoEpisodeSerializer)
            7 -> ListSerializer(IxrivoEpisodeMutationDtoSerializer)
            // Kinds 8, 9, 16 and 22 to 26 return Unit; 17 returns null and 18 returns false.
            8 -> Unit
            9 -> Unit
            10 -> cc.c_2()
            11 -> s.z_2(50)
            12 -> {
                val bodyColor = d2.z_2.l
                cc.s_2(
                    bodyColor,
                    listOfNotNull(
                        cc.u_2(
                            if (bodyColor != 16L) d2.z_2.b(bodyColor, d2.z_2.c(bodyColor) * 0.7f) else bodyColor,
                            cc.u_2.e,
                            null
                        )
                    ),
                    cc.e_2.a,
                    0.15f,
                    cc.u_2.d
                )
            }

            13 -> ListSerializer(StreamBadgeFilterSerializer)
            14 -> ListSerializer(ListEntrySerializer)
            15 -> UUID.randomUUID().toString()
            16 -> Unit
            17 -> null
            18 -> false
            19 -> d1.t0_2.a
            20 -> d1.i1_2()
            21 -> d1.i2_2()
            22 -> Unit
            23 -> Unit
            24 -> Unit
            25 -> Unit
            26 -> Unit
            27 -> g1.h_2.s(0)
            // Any kind above 28, or negative, gives the same result as kind 28.
            28 -> g1.h_2.s(false)
            else -> g1.h_2.s(false)
        }
    }
}
