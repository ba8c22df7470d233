// Stand-in for o0.b_2, the minified androidx.compose.foundation text context-menu component (an item or a separator)
// with its key a.
package o0

abstract class b_2(@JvmField val a: Any)
