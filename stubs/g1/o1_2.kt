// Stand-in for g1.o1_2, the minified name of androidx.compose.runtime.MutableIntState.
package g1

interface o1_2
