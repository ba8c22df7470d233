package app.player

/** The key predicate of KeyEventHandler's variant 0: true for the back key. */
object BackKeyMatcher : (Int) -> Boolean {
    override fun invoke(keyCode: Int): Boolean = keyCode == android.view.KeyEvent.KEYCODE_BACK
}
