// Stand-in for dateformat.UtcOffsetBuilder, an invented-package name of kotlinx-datetime's UTC-offset format builder
// (DateTimeFormatBuilder.WithUtcOffset): the directives its format definitions call.
package dateformat

interface UtcOffsetBuilder : ZuluBuilder {
    fun offsetHours()
    fun offsetMinutes()
    fun offsetSeconds()
    fun char(value: Char)

    /** Parses any of [alternatives] as well as [primary]; formats with [primary]. */
    fun alternativeParsing(alternatives: Array<out (Any?) -> Any?>, primary: (Any?) -> Any?)

    /** The section [format] builds, left out when its fields are zero ([onZero] stands in its place). */
    fun optional(onZero: String, format: (Any?) -> Any?)

    /** The section [format] builds, left out when its fields are zero. */
    fun optionalSection(format: (Any?) -> Any?)
}
