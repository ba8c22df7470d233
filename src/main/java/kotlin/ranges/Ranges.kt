/*
 * Thin wrappers over Kotlin's clamping and stepping functions for numbers and ranges.
 */
package kotlin.ranges

import comparison.ComparableValue

/**
 * Clamps negatives to 0.0, e.g. -2.5 becomes 0.0.
 */
fun Double.a(): Double = coerceAtLeast(0.0)

fun ComparableValue.b(minimum: ComparableValue): Comparable<*> = coerceAtLeast(minimum)

fun ComparableValue.c(maximum: ComparableValue): Comparable<*> = coerceAtMost(maximum)

fun Long.d(range: LongRange): Long = coerceIn(range)

fun IntRange.e(step: Int): IntProgression = step(step)

fun f(step: Long, range: LongRange): LongProgression = range.step(step)
