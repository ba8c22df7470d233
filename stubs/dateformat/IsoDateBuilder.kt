// Stand-in for dateformat.IsoDateBuilder, an invented-package name of kotlinx-datetime's year-month format builder
// (DateTimeFormatBuilder.WithYearMonth): the directives its format definitions call.
package dateformat

interface IsoDateBuilder {
    fun year()
    fun monthNumber()
    fun char(value: Char)
}
