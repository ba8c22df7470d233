/*
 * Wraps DetailScreenUtils.isSelectKey as a function object over integer key codes.
 */
package app.ui.detail

import app.ui.detail.DetailScreenUtils.isSelectKey

object SelectKeyPredicate : (Int) -> Boolean {
    override fun invoke(key: Int): Boolean {
        return isSelectKey(key)
    }
}
