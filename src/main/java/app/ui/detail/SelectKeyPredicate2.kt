/*
 * Shared predicate that casts its argument to Number and checks the Int with
 * DetailScreenUtils.isSelectKey.
 */
package app.ui.detail

class SelectKeyPredicate2: (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return DetailScreenUtils.isSelectKey((p1 as Number).toInt())
    }

    companion object {
        val instance = SelectKeyPredicate2()
    }
}
