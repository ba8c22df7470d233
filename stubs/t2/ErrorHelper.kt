// Stand-in for t2.ErrorHelper, the minified name of Compose's InlineClassHelper throw helpers.
package t2

object ErrorHelper {
    @JvmStatic
    fun throwIllegalArgument(message: String): Nothing = throw IllegalArgumentException(message)
}
