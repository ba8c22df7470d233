// Stand-in for dateformat.FractionBuilder, an invented-package name of kotlinx-datetime's fraction-of-second field
// directive: one to nine digits.
package dateformat

class FractionBuilder(val minDigits: Int = 1, val maxDigits: Int = 9)
