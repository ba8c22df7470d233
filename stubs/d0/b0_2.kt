// Stand-in for d0.b0_2, the minified name of androidx.compose.foundation.layout.ColumnScope as lowered content lambdas
// (cards, dropdown items) take it; the real-named ColumnScope extends it.
package d0

interface b0_2
