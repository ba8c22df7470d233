// Stand-in for o0.d_2, the minified androidx.compose.foundation text context-menu item: key a, label b, leading icon
// resource c (0 for none), click action d.
package o0

class d_2(key: Any, @JvmField val b: String, @JvmField val c: Int, @JvmField val d: (Any?) -> Unit) : b_2(key)
