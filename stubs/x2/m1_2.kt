// Stand-in for x2.m1_2, the minified keyboard controller the platform hands out: a() hides, b() shows.
package x2

open class m1_2 : androidx.compose.ui.platform.SoftwareKeyboardController(), m2_2 {
    fun a() = hide()

    fun b() = show()
}
