package app.settings

/**
 * A one-argument callback that writes into [target], the state it was built over; [kind] tells
 * which callback it is. 28 and 29 are the sidebar's navigate callbacks (modern and legacy sidebar):
 * the chosen route goes into the shell's route override, which shows it as selected until the back
 * stack reaches it.
 */
class SetterLambda(private val kind: Int, private val target: Any?) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            28, 29 -> {
                @Suppress("UNCHECKED_CAST")
                (target as g1.i1_2<Any?>).value = value
            }
            else -> throw IllegalArgumentException("SetterLambda kind $kind")
        }
    }
}
