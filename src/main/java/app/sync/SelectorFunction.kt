/*
 * A single function object whose Int selector picks one of many small mappings over an untyped
 * input. The mappings include taking a Triple component, filtering watched-episode DTOs, reading a
 * progress or track index, lowercasing, joining or escaping string map entries, and building fresh
 * deques. Each branch casts the input to the type it expects, so passing the wrong type throws
 * ClassCastException.
 */
package app.sync

import app.player.TrackInfo
import app.tracking.WatchProgressSource
import com.sysalin.tv.data.remote.dto.trakt.TraktWatchedShowEpisodeDto
import e3.b0_2
import e3.d0_2
import java.util.concurrent.ConcurrentLinkedDeque

class SelectorFunction(private val selector: Int) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? = when (selector) {
        0 -> (input as Triple<*, *, *>).first
        1 -> (input as Triple<*, *, *>).second
        2 -> (input as Triple<*, *, *>).third
        3 -> (input as Triple<*, *, *>).third
        4 -> (input as Triple<*, *, *>).first
        5 -> (input as Triple<*, *, *>).second
        // A missing number counts as 0 and fails the test, while missing plays counts as 1 and
        // passes; episode 3 with null plays yields true.
        6 -> (input as TraktWatchedShowEpisodeDto).let { ep -> (ep.number ?: 0) > 0 && (ep.plays ?: 1) > 0 }
        7 -> (input as OptimisticProgressEntry).progress
        // A null source maps to 100L, and any non-null source maps to 0L.
        8 -> if ((input as WatchProgressSource?) == null) 100L else 0L
        9 -> (input as TrackInfo).index
        10, 11, 12, 13 -> Unit
        14 -> {
            val entry = input as Map.Entry<*, *>
            val key = entry.key as String
            val lowerKey = key.lowercase()
            lowerKey
        }
        15 -> (input as Map.Entry<*, *>).value
        16 -> {
            val entry = input as Map.Entry<*, *>
            val key = (entry.key as String).trim()
            val value = (entry.value as String).trim()
            "$key:$value"
        }
        17 -> {
            val entry = input as Map.Entry<*, *>
            val key = entry.key as String
            val lowerKey = key.lowercase()
            lowerKey
        }
        18 -> (input as Map.Entry<*, *>).value
        19 -> {
            val entry = input as Map.Entry<*, *>
            val raw = (entry.key as String) + ": " + (entry.value as String)
            // Backslashes are escaped before commas so that the backslashes added for commas are
            // not doubled; key "a" with value "x,y" gives "a: x\,y".
            raw.replace("\\", "\\\\").replace(",", "\\,")
        }
        // Selectors 20 and 21 stand in left-out SelectorFunctionPending.kt.
        20, 21 -> TODO("SelectorFunction selector $selector: see SelectorFunctionPending.kt")
        22 -> ConcurrentLinkedDeque<Any>()
        23 -> Unit
        24 -> null
        25 -> Unit
        26 -> ConcurrentLinkedDeque<Any>()
        27 -> {
            b0_2.g(input as d0_2, 0)
            Unit
        }
        28 -> input as String
        else -> (input as String).isNotEmpty()
    }
}
