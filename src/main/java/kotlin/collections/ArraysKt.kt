/*
 * Top-level wrappers over standard array operations: joining into strings, appending, random
 * picks, sorting and binary search over ranges, copying and filling. Most delegate in one line.
 * Those with a mask choose, bit by bit, either the passed argument or the library default. String
 * parameters are force-unwrapped, so they must be non-null whenever their bit is clear.
 */
@file:JvmName("ArraysKt")

package kotlin.collections

import app.subtitle.OptionLambda
import keys.ItemKey
import java.io.IOException
import kotlin.random.Random
import kotlin.reflect.jvm.internal.`JvmFunctionSignature$FakeJavaAnnotationConstructor$special$$inlined$sortedBy$1` as FakeAnnotationComparator

// A set bit in a mask argument selects the library default for the matching parameter.

fun A(
    bytes: ByteArray,
    separator: String?,
    prefix: String?,
    postfix: String?,
    limit: Int,
    transform: ((Byte) -> CharSequence)?,
    mask: Int
): String {
    // Bits 1, 2, 4, 8 and 32 select separator, prefix, postfix, limit and transform; mask 47 on
    // bytes [1, 2] gives "1, 2".
    return bytes.joinToString(
        separator = if (mask and 1 != 0) ", " else separator!!,
        prefix = if (mask and 2 != 0) "" else prefix!!,
        postfix = if (mask and 4 != 0) "" else postfix!!,
        limit = if (mask and 8 != 0) -1 else limit,
        transform = if (mask and 32 != 0) null else transform
    )
}

fun B(chars: CharArray, transform: OptionLambda, mask: Int): String {
    // No separator parameter: bit 1 selects ", " and a clear bit selects an empty separator.
    return chars.joinToString(
        separator = if (mask and 1 != 0) ", " else "",
        limit = if (mask and 8 != 0) -1 else 0,
        transform = if (mask and 32 != 0) null else transform
    )
}

@Throws(IOException::class)
fun C(longs: LongArray): String {
    // Joins with a bare comma, e.g. [1, 2, 3] gives "1,2,3".
    return longs.joinToString(",")
}

fun <T> D(
    array: Array<out T>,
    separator: String?,
    prefix: String?,
    postfix: String?,
    transform: ((T) -> CharSequence)?,
    mask: Int
): String {
    // Same bit layout as A, but limit is never taken from the caller.
    return array.joinToString(
        separator = if (mask and 1 != 0) ", " else separator!!,
        prefix = if (mask and 2 != 0) "" else prefix!!,
        postfix = if (mask and 4 != 0) "" else postfix!!,
        limit = if (mask and 8 != 0) -1 else 0,
        transform = if (mask and 32 != 0) null else transform
    )
}

fun E(array: Array<Any?>, key: ItemKey): Array<Any?> {
    // Returns a new array one element longer with key last; the input array keeps its size.
    return array.plus(key as Any?)
}

fun F(array: Array<Any?>, random: Random.Default): Any? {
    // Throws NoSuchElementException when the array is empty.
    return array.random(random)
}

fun G(ints: IntArray, toIndex: Int) {
    // Sorts indices 0 until toIndex in place; later elements keep their positions, and a toIndex
    // beyond the size throws.
    ints.sort(0, toIndex)
}

fun H(longs: LongArray, toIndex: Int) {
    // Same range rule as G.
    longs.sort(0, toIndex)
}

fun <T> I(array: Array<T>, comparator: Comparator<in T>, toIndex: Int) {
    // Stable in-place sort of indices 0 until toIndex.
    array.sortWith(comparator, 0, toIndex)
}

fun <T> J(array: Array<out T>, comparator: FakeAnnotationComparator<T>): List<T> {
    // Returns a new sorted list and leaves the array unchanged.
    return array.sortedWith(comparator)
}

fun j(floats: FloatArray, element: Float): Int {
    // Needs ascending order; a miss returns minus the insertion point minus one, e.g. searching
    // 4.0 in [1.0, 3.0, 5.0] gives -3.
    return floats.binarySearch(element)
}

fun k(ints: IntArray, element: Int): Int {
    // Same contract as j, on ints.
    return ints.binarySearch(element)
}

fun l(destinationOffset: Int, startIndex: Int, endIndex: Int, source: IntArray, destination: IntArray) {
    // Copies source[startIndex, endIndex) into destination from destinationOffset; here the offset
    // comes first and the arrays last, unlike m.
    source.copyInto(destination, destinationOffset, startIndex, endIndex)
}

fun m(source: CharArray, destination: CharArray, destinationOffset: Int, startIndex: Int, endIndex: Int) {
    source.copyInto(destination, destinationOffset, startIndex, endIndex)
}

fun n(source: FloatArray, destination: FloatArray, endIndex: Int) {
    // Copies the first endIndex elements to the front of destination.
    source.copyInto(destination, 0, 0, endIndex)
}

fun o(source: LongArray, destination: LongArray, destinationOffset: Int, startIndex: Int, endIndex: Int) {
    source.copyInto(destination, destinationOffset, startIndex, endIndex)
}

fun p(source: ShortArray, destination: ShortArray, destinationOffset: Int, startIndex: Int, endIndex: Int) {
    source.copyInto(destination, destinationOffset, startIndex, endIndex)
}

fun q(destinationOffset: Int, endIndex: Int, mask: Int, source: IntArray, destination: IntArray) {
    // Start index is always 0; bit 2 forces offset 0 and bit 8 copies all of source, e.g. mask 10
    // copies the whole source to the front.
    source.copyInto(
        destination,
        if (mask and 2 != 0) 0 else destinationOffset,
        0,
        if (mask and 8 != 0) source.size else endIndex
    )
}

fun r(source: ByteArray, destinationOffset: Int, startIndex: Int, destination: ByteArray, endIndex: Int, mask: Int) {
    // Bits 2, 4 and 8 default offset, start and end to 0, 0 and the source size.
    source.copyInto(
        destination,
        if (mask and 2 != 0) 0 else destinationOffset,
        if (mask and 4 != 0) 0 else startIndex,
        if (mask and 8 != 0) source.size else endIndex
    )
}

fun s(source: FloatArray, destination: FloatArray) {
    // Copies the first six elements to the front of destination; either array shorter than six
    // throws.
    source.copyInto(destination, endIndex = 6)
}

fun t(source: LongArray, destination: LongArray, destinationOffset: Int) {
    // Copies all of source, so destination needs room from destinationOffset through
    // destinationOffset plus the source size.
    source.copyInto(destination, destinationOffset)
}

fun <T> u(source: Array<out T>, destination: Array<T>, endIndex: Int, mask: Int): Array<T> {
    // Returns destination itself after the copy.
    return source.copyInto(destination, 0, 0, if (mask and 8 != 0) source.size else endIndex)
}

fun v(bytes: ByteArray) {
    // Zeroes every byte in place.
    bytes.fill(0)
}

fun w(ints: IntArray, element: Int) {
    ints.fill(element)
}

fun x(longs: LongArray, element: Long) {
    longs.fill(element)
}

fun <T> y(array: Array<T>, element: T) {
    array.fill(element)
}

fun <T> z(array: Array<out T>, builder: StringBuilder, transform: ((T) -> CharSequence)?) {
    // Appends the elements in angle brackets with the default ", " separator, e.g. [1, 2] appends
    // "<1, 2>".
    array.joinTo(builder, prefix = "<", postfix = ">", transform = transform)
}
