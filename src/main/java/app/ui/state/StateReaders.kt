package app.ui.state

/** Reads of Compose states that hold a Boolean. */
object StateReaders {
    @JvmStatic
    fun readFlag(state: g1.b3_2<*>): Boolean = state.value as Boolean
}
