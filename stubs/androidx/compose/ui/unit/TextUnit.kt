// Stand-in for androidx.compose.ui.unit.TextUnit: a text size.
package androidx.compose.ui.unit

@JvmInline
value class TextUnit(val value: Float) {
    operator fun times(other: Float) = TextUnit(value * other)
    operator fun div(other: Float) = TextUnit(value / other)
    val isUnspecified: Boolean get() = value.isNaN()
    val isSpecified: Boolean get() = !value.isNaN()

    companion object {
        val Unspecified = TextUnit(Float.NaN)
    }
}

/** Top-level forms of the checks, as callers import them. */
val TextUnit.isUnspecified: Boolean get() = value.isNaN()
val TextUnit.isSpecified: Boolean get() = !value.isNaN()
