// Stand-in for w1.h_2, the minified name of androidx.compose.ui.Alignment.Vertical; the real one extends it.
package w1

interface h_2
