// Stand-in for g1.x1_2, the minified name of androidx.compose.runtime.CompositionLocalMap.
package g1

interface x1_2
