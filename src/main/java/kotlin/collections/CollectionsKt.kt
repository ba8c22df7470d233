/*
 * Top-level wrappers over standard collection operations: bulk adds and removes, binary and linear
 * search, joining, mapping, minimum, shuffling and conversion to bytes. Masked joins choose
 * library defaults per bit, as the array helpers do.
 */
@file:JvmName("CollectionsKt")
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package kotlin.collections

import app.player.DispatchFunction
import navigation.BackStackEntry
import series.FloatSeries
import sorting.PositionComparison
import java.security.SecureRandom
import java.util.EnumSet
import kotlin.sequences.Sequence

// A set bit in a mask argument selects the library default for the matching parameter.

fun <T> c(collection: MutableCollection<in T>, elements: Iterable<T>) {
    collection.addAll(elements)
}

fun <T> d(collection: MutableCollection<in T>, elements: Sequence<T>) {
    collection.addAll(elements)
}

fun <T> e(collection: MutableCollection<in T>, elements: Array<out T>) {
    collection.addAll(elements)
}

fun <T> f(collection: Collection<T>, predicate: (T) -> Boolean): Boolean {
    return collection.all(predicate)
}

fun <T> g(list: ArrayList<T>): MutableList<T> {
    // Returns a live reversed view, so writes through it change list, and changes to list show in
    // it.
    return list.asReversed()
}

fun h(list: List<Any?>, toIndex: Int, comparison: DispatchFunction): Int {
    // Only indices 0 until toIndex are searched; comparison must return zero at the target and
    // follow the list's order.
    return list.binarySearch(fromIndex = 0, toIndex = toIndex, comparison = comparison)
}

fun i(list: ArrayList<Any?>, comparison: PositionComparison): Int {
    // Searches the whole list; a negative result encodes the insertion point.
    return list.binarySearch(comparison = comparison)
}

fun <T : Comparable<T>> j(list: List<T?>, element: T?): Int {
    // Null orders before every value in this search.
    return list.binarySearch(element)
}

fun k(iterable: Iterable<*>): Int {
    // Returns the size for a Collection, otherwise 10 as a capacity guess.
    return iterable.collectionSizeOrDefault(10)
}

fun l(iterable: Iterable<Any?>, entry: BackStackEntry): Int {
    // Returns -1 when entry is absent; matching uses equals.
    return iterable.indexOf(entry)
}

fun <T> m(
    iterable: Iterable<T>,
    buffer: Appendable,
    separator: String?,
    prefix: String?,
    postfix: String?,
    transform: ((T) -> CharSequence)?,
    mask: Int
): Appendable {
    // Because the buffer comes first, the bits here are 2, 4, 8, 16 and 64 for separator, prefix,
    // postfix, limit and transform; the same buffer is returned.
    return iterable.joinTo(
        buffer,
        separator = if (mask and 2 != 0) ", " else separator!!,
        prefix = if (mask and 4 != 0) "" else prefix!!,
        postfix = if (mask and 8 != 0) "" else postfix!!,
        limit = if (mask and 16 != 0) -1 else 0,
        transform = if (mask and 64 != 0) null else transform
    )
}

fun <T> n(
    iterable: Iterable<T>,
    separator: CharSequence?,
    prefix: String?,
    postfix: String?,
    transform: ((T) -> CharSequence)?,
    mask: Int
): String {
    // Bits 1, 2, 4, 8 and 32 as in the array joins; limit is never taken from the caller.
    return iterable.joinToString(
        separator = if (mask and 1 != 0) ", " else separator!!,
        prefix = if (mask and 2 != 0) "" else prefix!!,
        postfix = if (mask and 4 != 0) "" else postfix!!,
        limit = if (mask and 8 != 0) -1 else 0,
        transform = if (mask and 32 != 0) null else transform
    )
}

fun <T, R> o(collection: Collection<T>, transform: (T) -> R): List<R> {
    return collection.map(transform)
}

fun p(values: FloatSeries): Float? {
    return values.maxOrNull()
}

fun <T> q(list: List<T>, comparator: Comparator<in T>): T? {
    // Null for an empty list; among ties the first minimum wins.
    return list.minWithOrNull(comparator)
}

fun <T> r(collection: MutableCollection<in T>, elements: Iterable<T>) {
    // Removes every element of collection that appears in elements.
    collection.removeAll(elements)
}

fun <T> s(list: MutableList<T>, predicate: (T) -> Boolean) {
    list.removeAll(predicate)
}

fun <T> t(list: ArrayList<T>): T {
    // Throws NoSuchElementException on an empty list.
    return list.removeFirst()
}

fun <T : Enum<T>> u(set: EnumSet<T>, predicate: (T) -> Boolean) {
    // Keeps only the elements matching predicate, in place.
    set.retainAll(predicate)
}

fun <T> v(iterable: Iterable<T>, random: SecureRandom): List<T> {
    // Returns a new shuffled list; iterable keeps its order.
    return iterable.shuffled(random)
}

fun w(list: ArrayList<Byte>): ByteArray {
    return list.toByteArray()
}
