/*
 * Chooses one conversion by the mapperId fixed at construction and applies it to each value passed
 * in. The conversions are: a stream encode or language label, an OptionKind name, a string passed
 * through, or a scaled integer. Several ids only cast the input and return Unit, and a value of
 * the wrong type fails its cast with ClassCastException.
 */
package app.settings

import com.sysalin.tv.domain.model.BellebexStreamEncode
import com.sysalin.tv.domain.model.BellebexStreamLanguage
import kotlin.Unit
import kotlin.jvm.functions.Function1

class LabelMapper(
    val mapperId: Int
) : Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any? {
        return when (mapperId) {
            0, 1, 2 -> (p0 as BellebexStreamEncode).label

            3, 4, 5 -> (p0 as BellebexStreamLanguage).label

            // A layout section's key (OptionKind is HomeLayoutSection).
            6 -> (p0 as OptionKind).name

            10 -> p0 as String

            12 -> {
                p0 as e3.d0_2
                Unit
            }

            13, 14, 27, 28 -> {
                p0 as Long
                Unit
            }

            // toInt truncates toward zero: 100 gives 6, and 10 gives 0 because 0.6 drops to 0.
            24 -> ((p0 as Int) * 0.06f).toInt()

            25 -> {
                (p0 as d2.v0_2).h(1)
                Unit
            }

            // Kinds 7 to 9, 11, 15 to 23 and 26 stand in left-out LabelMapperPending.kt: their names are not in the build.
            7, 8, 9, 11, 15, 16, 17, 18, 19, 20, 21, 22, 23, 26 -> TODO("LabelMapper kind $mapperId: see LabelMapperPending.kt")

            else -> {
                // The else branch catches every id not listed, negatives included, and expects a
                // Long.
                p0 as Long
                Unit
            }
        }
    }
}
