// Stand-in for dateformat.DateBuilder, an invented-package name of kotlinx-datetime's date format builder
// (DateTimeFormatBuilder.WithDate): the directives its format definitions call.
package dateformat

interface DateBuilder {
    fun year()
    fun monthNumber()
    fun day()
    fun char(value: Char)
}
