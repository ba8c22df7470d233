// Only a frame for kinds 7 to 9, 11, 15 to 23 and 26 of app.settings.LabelMapper (LabelMapper.kt) moved aside unchanged: they
// need SectionKind, media.MediaLibrary/MediaServer/MediaProvider, model.ListEntry/ListGroup/ListSource,
// ktor's HttpAuthHeaderKt.a, text savers under minified names (h3.*, s3.*), the haze scope cc.i_2 and u.c1_2.k,
// which no built file holds; the function and when lines around them are only a frame.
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

internal fun LabelMapper.invokePending(p0: Any?): Any? {
        return when (mapperId) {
            7 -> u.c1_2.k("library_", (p0 as MediaLibrary).id)

            8 -> u.c1_2.k("server_", (p0 as MediaServer).id)

            9 -> u.c1_2.k("provider_", (p0 as MediaProvider).id)

            11 -> (p0 as SectionKind).name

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

            26 -> {
                val hazeScope = p0 as cc.i_2
                hazeScope.a1(theme.ThemeColors.current.background)
                hazeScope.e1(0.04f)
                hazeScope.b1(cc.m_2())
                Unit
            }

        }
}
