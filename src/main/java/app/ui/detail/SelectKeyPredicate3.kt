/*
 * Wraps DetailScreenUtils.isSelectKey as an Int-to-Boolean function object.
 */
package app.ui.detail

import app.ui.detail.DetailScreenUtils.isSelectKey

object SelectKeyPredicate3 : Function1<Int, Boolean> {

    override fun invoke(p1: Int): Boolean {
        return isSelectKey(p1)
    }
}
