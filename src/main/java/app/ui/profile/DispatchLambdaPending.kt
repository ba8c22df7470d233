// Only a frame for kinds 2 and 12 of app.ui.profile.DispatchLambda (DispatchLambda.kt) and its constructor fixed to
// kind 12, moved aside unchanged: they name f6.c_2, g1.j1_2 and g1.d1_2, minified names that no file of the tree
// declares; the class, function and when lines around them are only a frame.
package app.ui.profile

internal class DispatchLambdaPending(val kind: Int) {
    constructor(source: g1.d1_2) : this(12)

    fun invoke(p0: Any?): Any? = when (kind) {
        2 -> {
            val arg = (p0 as f6.c_2)
            arg
        }
        12 -> {
            val arg = (p0 as g1.j1_2)
            throw NullPointerException()
        }
        else -> null
    }
}
