// Stand-in for dateformat.ZuluBuilder, an invented-package name of kotlinx-datetime's literal-text directive of a
// format builder.
package dateformat

interface ZuluBuilder {
    fun literal(text: String)
}
