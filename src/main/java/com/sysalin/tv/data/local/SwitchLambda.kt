package com.sysalin.tv.data.local

import com.sysalin.tv.domain.model.WatchProgress

/**
 * Several single-argument lambdas in one class; [id] selects the one that runs. Kinds 0-2, 4-6, 8, 22, 25, 26 and 28 are
 * built (1 and 2: the corruption handlers of ProfileLockStatePrefs and SentrySettingsStore); the others, the last and
 * the (id, owner) constructor stand in left-out SwitchLambdaPending.kt.
 */
class SwitchLambda(@JvmField val id: Int) : Function1<Any?, Any?> {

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

            8 -> {
                (input as Function0<*>).invoke()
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

            25 -> {
                val receiver = input as e3.d0_2
                e3.b0_2.g(receiver, 0)
                return Unit
            }

            26 -> {
                input as Long
                return Unit
            }

            28 -> {
                val list = input as List<*>
                // The list needs at least two Number elements; a shorter list throws
                // IndexOutOfBoundsException.
                return f0.i0_2((list[0] as Number).toInt(), (list[1] as Number).toInt())
            }

            // The other kinds, and the last, stand in left-out SwitchLambdaPending.kt.
            else -> TODO("SwitchLambda kind $id: see SwitchLambdaPending.kt")
        }
    }
}
