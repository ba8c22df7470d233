// Stand-in for formatstructure.FractionTerm, an invented-package name of kotlinx-datetime's format structure of one
// fraction-of-second field.
package formatstructure

import dateformat.FractionBuilder

class FractionTerm(val field: FractionBuilder)
