// PLACEHOLDER: copies of single members of the left-out app/graphics/StringHelpers.kt (which needs androidx.fragment),
// static for the theme token classes' toString; drop this file when the real one comes in (its members then need @JvmStatic).
package app.graphics

object StringHelpers {
    @JvmStatic
    fun concatFiveStrings(a: String, b: String, c: String, d: String, e: String): String =
        StringBuilder(a).append(b).append(c).append(d).append(e).toString()

    @JvmStatic
    fun appendFourStrings(builder: StringBuilder, a: String, b: String, c: String, d: String): String {
        builder.append(a)
        builder.append(b)
        builder.append(c)
        builder.append(d)
        return builder.toString()
    }

    @JvmStatic
    fun concatFiveBuilder(prefix: String, a: String, b: String, c: String, d: String): StringBuilder =
        StringBuilder(prefix).append(a).append(b).append(c).append(d)

    @JvmStatic
    fun appendLongThenStr(value: Long, str: String, builder: StringBuilder): String {
        builder.append(value)
        builder.append(str)
        return builder.toString()
    }

    @JvmStatic
    fun appendLongBetween(value: Long, prefix: String, suffix: String, builder: StringBuilder) {
        builder.append(prefix)
        builder.append(value)
        builder.append(suffix)
    }

    @JvmStatic
    fun appendIntPair(builder: StringBuilder, first: Int, separator: String, second: Int, tail: String) {
        builder.append(first)
        builder.append(separator)
        builder.append(second)
        builder.append(tail)
    }

    @JvmStatic
    fun appendBoolThenStr(builder: StringBuilder, value: Boolean, tail: String): String {
        builder.append(value)
        builder.append(tail)
        return builder.toString()
    }
}
