// Stand-in for dateformat.LocalTimeBuilder, an invented-package name of kotlinx-datetime's time format builder
// (DateTimeFormatBuilder.WithTime): the directives its format definitions call.
package dateformat

interface LocalTimeBuilder {
    fun hour()
    fun minute()
    fun second()
    fun char(value: Char)

    /** Parses any of [alternatives] as well as [primary]; formats with [primary]. */
    fun alternativeParsing(alternatives: Array<out (Any?) -> Any?>, primary: (Any?) -> Any?)

    /** The section [format] builds, left out when its fields are zero ([onZero] stands in its place). */
    fun optional(onZero: String, format: (Any?) -> Any?)
}
