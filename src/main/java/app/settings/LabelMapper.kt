package app.settings

import com.sysalin.tv.domain.model.BellebexStreamEncode
import com.sysalin.tv.domain.model.BellebexStreamLanguage
import io.ktor.http.auth.HttpAuthHeaderKt
import kotlin.Unit
import kotlin.jvm.functions.Function1
import media.MediaLibrary
import media.MediaProvider
import media.MediaServer
import model.ListEntry
import model.ListGroup
import model.ListSource

/**
 * mapperId selects the conversion, and every branch casts p0. An id paired with the wrong input
 * type throws ClassCastException.
 */
class LabelMapper(
    val mapperId: Int
) : Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any? {
        return when (mapperId) {
            0, 1, 2 -> (p0 as BellebexStreamEncode).label

            3, 4, 5 -> (p0 as BellebexStreamLanguage).label

            6 -> (p0 as OptionKind).name

            7 -> u.c1_2.k("library_", (p0 as MediaLibrary).id)

            8 -> u.c1_2.k("server_", (p0 as MediaServer).id)

            9 -> u.c1_2.k("provider_", (p0 as MediaProvider).id)

            10 -> p0 as String

            11 -> (p0 as SectionKind).name

            12 -> {
                p0 as e3.d0_2
                Unit
            }

            // These ids only check that p0 is a Long and return Unit. The else branch behaves the
            // same way.
            13, 14, 27, 28 -> {
                p0 as Long
                Unit
            }

            15 -> (p0 as ListEntry).id

            16 -> (p0 as ListGroup).id

            17 -> (p0 as ListSource).id

            18 -> HttpAuthHeaderKt.a(p0 as MatchResult)

            19 -> {
                // Restores a saved (alignment, flag) pair
                val list = p0 as List<*>
                // The list needs at least two elements. Element 0 must be a non-null Boolean, or
                // the !! below throws NullPointerException.
                val first = list[0]
                var textAlign: h3.k? = null
                val flag: Boolean? = if (first != null) first as Boolean else null
                val booleanValue = flag!!
                val second = list[1]
                val isFalse = second == false
                val saver = h3.h0_2.b
                if (!isFalse && second != null) {
                    @Suppress("UNCHECKED_CAST")
                    textAlign = (saver.d as (Any?) -> Any?).invoke(second) as h3.k
                }
                h3.y_2(textAlign!!.a, booleanValue)
            }

            20 -> h3.k(p0 as Int)

            21 -> s3.e_2(p0 as Int)

            22 -> {
                val list = p0 as List<*>
                val first = list[0]
                val isFalse = first == false
                val saver = h3.h0_2.e
                @Suppress("UNCHECKED_CAST")
                val restored: s3.r_2? = if (isFalse || first == null) {
                    null
                } else {
                    (saver.d as (Any?) -> Any?).invoke(first) as s3.r_2
                }
                val value = restored!!.a
                val second = list[1]
                val flag: Boolean? = if (second != null) second as Boolean else null
                s3.s_2(value, flag!!)
            }

            23 -> s3.r_2(p0 as Int)

            // The product is truncated toward zero: 100 gives 6, and 10 gives 0 because 0.6
            // truncates to 0.
            24 -> ((p0 as Int) * 0.06f).toInt()

            25 -> {
                (p0 as d2.v0_2).h(1)
                Unit
            }

            26 -> {
                val hazeScope = p0 as cc.i_2
                hazeScope.a1(theme.ThemeColors.current.background)
                hazeScope.e1(0.04f)
                hazeScope.b1(cc.m_2())
                Unit
            }

            else -> {
                p0 as Long
                Unit
            }
        }
    }
}
