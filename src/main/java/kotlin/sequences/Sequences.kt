/*
 * Thin wrappers over Kotlin sequence operations: positional lookup, flattening, generation from a
 * seed and string joining, the last with a bitmask that picks defaults per argument.
 */
package kotlin.sequences

import app.animation.VectorConverterFunction
import com.elvarex.cloudstream3.network.DispatchFunction

/**
 * Second element, or null when the sequence has fewer than two.
 */
fun Sequence<*>.q(): Any? = elementAtOrNull(1)

fun <T, R> Sequence<T>.r(transform: DispatchFunction): Sequence<R> {
    return flatMapIterable(transform)
}

fun s(seed: b_2, next: (Any?) -> Any?): Sequence<Any?> {
    return generateSequence(seed, next)
}

// Set bits in mask fall back to the default separator (1), limit (8) and transform (32)
fun <T> Sequence<T>.t(separator: String, transform: VectorConverterFunction, mask: Int): String {
    return joinToString(
        separator = if (mask and 1 != 0) ", " else separator,
        limit = if (mask and 8 != 0) -1 else 0,
        transform = if (mask and 32 != 0) null else transform
    )
}
