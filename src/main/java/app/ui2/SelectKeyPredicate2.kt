package app.ui2

internal object SelectKeyPredicate2 : Function1<Int, Boolean> {

    // DPAD center, enter and numpad enter key codes
    private val keysA = intArrayOf(23, 66, 160)

    /**
     * True only for those three codes.
     */
    override fun invoke(keyCode: Int): Boolean {
        return keysA.any { key -> key == keyCode }
    }
}
