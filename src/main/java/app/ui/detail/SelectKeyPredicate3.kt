package app.ui.detail

/**
 * Wraps isSelectKey for use as a plain (Int) -> Boolean key-code predicate.
 */
object SelectKeyPredicate3 : Function1<Int, Boolean> {

    override fun invoke(p1: Int): Boolean {
        return app.home.SelectKeyPredicate(p1)
    }
}
