package app.ui.detail

/**
 * Exposes isSelectKey as a function value for use as a predicate.
 */
object SelectKeyPredicate : (Int) -> Boolean {
    override fun invoke(key: Int): Boolean {
        return app.home.SelectKeyPredicate(key)
    }
}
