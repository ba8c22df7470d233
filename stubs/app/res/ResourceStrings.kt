// Stand-in for app.res.ResourceStrings, an invented-package name of the lowered Compose stringResource(id): the text
// of a string resource, read in the running composition.
package app.res

object ResourceStrings {
    @JvmStatic
    fun stringResource(id: Int, composer: g1.n_2?): String = androidx.compose.ui.res.stringResource(id)
}
