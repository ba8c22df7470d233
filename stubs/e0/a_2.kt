// Stand-in for e0.a_2, the minified InlineClassHelper of compose foundation: a throws IllegalArgumentException.
package e0

object a_2 {
    @JvmStatic
    fun a(message: String): Nothing = throw IllegalArgumentException(message)
}
