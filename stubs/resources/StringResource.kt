// Stand-in for resources.stringResource, an invented-package name of the lowered Compose stringResource(id): the text
// of a string resource, read in the running composition.
package resources

import androidx.compose.runtime.Composer

fun stringResource(id: Int, composer: Composer): String = androidx.compose.ui.res.stringResource(id)
