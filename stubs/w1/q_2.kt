// Stand-in for w1.q_2, the minified name of androidx.compose.ui.Modifier; the real Modifier extends it.
package w1

interface q_2
