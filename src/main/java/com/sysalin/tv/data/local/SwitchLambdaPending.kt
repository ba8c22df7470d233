// Only a frame for the (id, owner) constructor and kinds 3, 7, 9-21, 23, 24, 27 and the last of
// com.sysalin.tv.data.local.SwitchLambda (SwitchLambda.kt) moved aside unchanged: they need minified names no file of the
// build holds (see leftout.txt); the class, function and when lines around them are only a frame.
package com.sysalin.tv.data.local

import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.toRowItem

/**
 * invoke branches on id, and most branches only cast the input to the type that branch expects and
 * return Unit, so an input of another type throws ClassCastException. The secondary constructor
 * ignores both arguments and always uses 29, which no branch names, so it reaches else.
 */
internal class SwitchLambdaPending(@JvmField val id: Int) {

    /** Always selects the last (default) lambda. */
    @Suppress("UNUSED_PARAMETER")
    constructor(id: Int, owner: f0.u_2) : this(29)

    /**
     * No value is cached; each call re-checks id and casts input again.
     */
    fun invoke(input: Any?): Any? {
        when (this.id) {
            3 -> {
                val builder = input as dd.j_2
                builder.c = true
                builder.b = false
                return Unit
            }

            // The only branch that returns a converted value from its input.
            7 -> {
                return (input as MetaPreview).toRowItem()
            }

            9 -> {
                input as u2.k1_2
                return Unit
            }

            10 -> {
                input as u2.k1_2
                return Unit
            }

            11 -> {
                input as u2.k1_2
                return Unit
            }

            12 -> {
                input as u2.k1_2
                return Unit
            }

            // This and the next five branches never return normally; each throws the result of
            // u.c1_2.i(input).
            13 -> {
                throw u.c1_2.i(input)
            }

            14 -> {
                throw u.c1_2.i(input)
            }

            15 -> {
                throw u.c1_2.i(input)
            }

            16 -> {
                throw u.c1_2.i(input)
            }

            17 -> {
                throw u.c1_2.i(input)
            }

            18 -> {
                throw u.c1_2.i(input)
            }

            19 -> {
                input as u2.k1_2
                return Unit
            }

            20 -> {
                val receiver = input as e3.d0_2
                receiver.a(e3.z_2.m, true)
                return Unit
            }

            21 -> {
                input as h3.o0_2
                return Unit
            }

            23 -> {
                val builder = input as ad.a_2
                // Five names are passed in a fixed order, each with its own bb.qa_2 argument from
                // 24 to 28 and the same final 12.
                ad.a_2.b(builder, "JsonPrimitive", dd.r_2(bb.qa_2(24)), 12)
                ad.a_2.b(builder, "JsonNull", dd.r_2(bb.qa_2(25)), 12)
                ad.a_2.b(builder, "JsonLiteral", dd.r_2(bb.qa_2(26)), 12)
                ad.a_2.b(builder, "JsonObject", dd.r_2(bb.qa_2(27)), 12)
                ad.a_2.b(builder, "JsonArray", dd.r_2(bb.qa_2(28)), 12)
                return Unit
            }

            24 -> {
                val entry = input as Map.Entry<*, *>
                val key = entry.key as String
                val value = entry.value as dd.o_2
                val builder = StringBuilder()
                ed.r0_2.a(builder, key)
                // The key is written first through ed.r0_2.a, then ':' and the value's string
                // form. For example, key "k" with value v gives the key's written form, then ":",
                // then v.toString().
                return builder.append(':').append(value).toString()
            }

            27 -> {
                input as u2.k1_2
                return Unit
            }

            else -> {
                // Ids with no branch of their own, including 29 from the secondary constructor,
                // only cast the input and return Unit.
                input as h0.o0_2
                return Unit
            }
        }
    }
}
