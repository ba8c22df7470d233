// Stand-in for w1.i_2, the minified name of androidx.compose.ui.Alignment; the real one extends it.
package w1

interface i_2
