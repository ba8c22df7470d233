// Stand-in for o2.b_2, the minified name of androidx.compose.ui.input.key.KeyEvent (which extends it): the boxed key
// event a key handler receives, a being the platform event.
package o2

open class b_2(@JvmField val a: android.view.KeyEvent)
