// Stand-in for app.res.ResourceStrings, an invented-package name of the lowered Compose stringResource(id): the text
// of a string resource, read in the running composition.
package app.res

import androidx.compose.runtime.Composer

object ResourceStrings {
    @JvmStatic
    fun stringResource(id: Int, composer: Composer?): String = androidx.compose.ui.res.stringResource(id)
}
