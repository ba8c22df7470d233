// Stand-in for common.ComposeHelpers, an invented-package name of the lowered string-resource reader of Compose
// (StringResources_androidKt): the text of a string resource, read in the running composition.
package common

import androidx.compose.runtime.Composer

object ComposeHelpers {
    @JvmStatic
    fun stringResource(id: Int, composer: Composer): String = androidx.compose.ui.res.stringResource(id)
}
