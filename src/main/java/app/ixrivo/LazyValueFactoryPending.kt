// Only a frame for kinds 4, 7, 10-12, 14 and 19-21 of app.ixrivo.LazyValueFactory (LazyValueFactory.kt)
// moved aside unchanged: they need names no file of the build declares (see leftout.txt); the class and
// when lines around them are only a frame.
package app.ixrivo

import kotlinx.serialization.builtins.ListSerializer
import streams.ListEntrySerializer

class LazyValueFactory(val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (kind) {
            4 -> cd.d2_2.a("com.sysalin.tv.data.ixrivo.IxrivoMediaType", IxrivoMediaType.values(), arrayOf("shows", "movies", "anime"), arrayOfNulls<Array<Annotation>>(3))
            7 -> ListSerializer(IxrivoEpisodeMutationDtoSerializer)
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
            14 -> ListSerializer(ListEntrySerializer)
            19 -> d1.t0_2.a
            20 -> d1.i1_2()
            21 -> d1.i2_2()
        }
    }
}
