package com.sysalin.tv.data.local

import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.WatchProgress
import com.sysalin.tv.domain.model.toRowItem

/** Several single-argument lambdas in one class; [id] selects the one that runs. */
class SwitchLambda(@JvmField val id: Int) : Function1<Any?, Any?> {

    /** Always selects the last (default) lambda. */
    @Suppress("UNUSED_PARAMETER")
    constructor(id: Int, owner: f0.u_2) : this(29)

    /**
     * Every branch casts input to the type it expects, so a wrong input type throws
     * ClassCastException.
     */
    override fun invoke(input: Any?): Any? {
        when (this.id) {
            0 -> {
                val entry = input as Map.Entry<*, *>
                val key = entry.key
                val value = entry.value
                // A null key or value prints as "null".
                return "$key:$value"
            }

            1 -> {
                input as r4.b_2
                return oa.c0_2.u()
            }

            2 -> {
                input as r4.b_2
                return oa.c0_2.u()
            }

            3 -> {
                val builder = input as dd.j_2
                builder.c = true
                builder.b = false
                return Unit
            }

            4 -> {
                val value = input as Byte
                // A Byte prints as two lowercase hex digits of its unsigned value, e.g. 10 gives
                // "0a" and -1 gives "ff".
                return String.format("%02x", value)
            }

            5 -> {
                val progress = input as WatchProgress
                // True only when both season and episode are set.
                return progress.season != null && progress.episode != null
            }

            6 -> {
                return (input as WatchProgress).contentId
            }

            7 -> {
                return (input as MetaPreview).toRowItem()
            }

            8 -> {
                (input as Function0<*>).invoke()
                return Unit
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

            13 -> {
                // Ids 13 to 18 never return; each throws with the input.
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

            22 -> {
                val entry = input as String
                val index = entry.indexOf('=')
                // Requiring index > 0 skips entries with an empty key such as "=x". Only the first
                // '=' splits, so "v=a=b" returns "a=b". An entry without '=' returns null.
                if (index > 0) {
                    val key = entry.substring(0, index)
                    val value = entry.substring(index + 1)
                    if (key == "v") {
                        return value
                    }
                }

                return null
            }

            23 -> {
                val builder = input as ad.a_2
                // The five entries wrap new SwitchLambda instances with ids 24 to 28, one per JSON
                // element kind.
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
                return builder.append(':').append(value).toString()
            }

            25 -> {
                val receiver = input as e3.d0_2
                e3.b0_2.g(receiver, 0)
                return Unit
            }

            26 -> {
                input as Long
                return Unit
            }

            27 -> {
                input as u2.k1_2
                return Unit
            }

            28 -> {
                val list = input as List<*>
                // The list needs at least two Number elements; a shorter list throws
                // IndexOutOfBoundsException.
                return f0.i0_2((list[0] as Number).toInt(), (list[1] as Number).toInt())
            }

            else -> {
                input as h0.o0_2
                return Unit
            }
        }
    }
}
