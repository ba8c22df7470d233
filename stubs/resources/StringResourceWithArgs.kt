// Stand-in for resources.stringResourceWithArgs, an invented-package name of the lowered Compose
// stringResource(id, formatArgs): the formatted text of a string resource, read in the running composition.
package resources

import androidx.compose.runtime.Composer

fun stringResourceWithArgs(id: Int, formatArgs: Array<Any?>, composer: Composer): String =
    androidx.compose.ui.res.stringResource(id, *formatArgs.map { it ?: "null" }.toTypedArray())
