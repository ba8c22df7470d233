package ad

import android.content.Context

/**
 * A lowered click handler (kind 20: the sign-in screen's terms link, built with the screen's Context). The terms
 * page's address is in no file of the tree, so the link opens nothing.
 */
class i_2(private val context: Context, private val kind: Int) : Function0<Unit> {
    override fun invoke() {}
}
