// Stand-in for h3.s0_2, the minified name of androidx.compose.ui.text.TextStyle; the real TextStyle implements it.
package h3

interface s0_2
