// Stand-in for c0.b_2, a minified Compose foundation check helper: each member throws with the given message.
package c0

object b_2 {
    /** throwIllegalArgumentException */
    @JvmStatic
    fun a(message: String): Nothing = throw IllegalArgumentException(message)
}
