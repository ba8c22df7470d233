/*
 * Treats a key code as a select press when it matches one of three fixed codes.
 */
package app.home

object SelectKeyPredicate : (Int) -> Boolean {
    override fun invoke(keyCode: Int): Boolean = isSelectKey(keyCode)

    // DPAD_CENTER, ENTER and NUMPAD_ENTER
    private fun isSelectKey(keyCode: Int): Boolean {
        return keyCode == 23 || keyCode == 66 || keyCode == 160
    }
}
