// Stand-in for d0.u_2, the minified androidx.compose.foundation.layout.BoxScope as lowered content lambdas take it; the
// real-named BoxScope extends it.
package d0

interface u_2
