// Stand-in for resources.stringResourceWithArgs, an invented-package name of the lowered Compose
// stringResource(id, formatArgs): the formatted text of a string resource, read in the running composition.
package resources

fun stringResourceWithArgs(id: Int, formatArgs: Array<Any?>, composer: g1.n_2): String =
    androidx.compose.ui.res.stringResource(id, *formatArgs.map { it ?: "null" }.toTypedArray())
