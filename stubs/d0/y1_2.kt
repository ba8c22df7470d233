// Stand-in for d0.y1_2, the minified androidx.compose.foundation.layout.RowScope as lowered content lambdas take it; the
// real-named RowScope extends it.
package d0

interface y1_2
