// Stand-in for dateformat.OptionalBuilder, an invented-package name of kotlinx-datetime's internal builder side that
// appends a format structure.
package dateformat

import formatstructure.FractionTerm

interface OptionalBuilder {
    fun appendFraction(term: FractionTerm)
}
