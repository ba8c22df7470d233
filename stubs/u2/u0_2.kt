// Stand-in for u2.u0_2, the minified name of androidx.compose.ui.layout.MeasurePolicy: nothing is measured here, so a
// policy only names the layout it belongs to.
package u2

open class u0_2(val layout: String, val arrangement: Any? = null, val alignment: Any? = null)
