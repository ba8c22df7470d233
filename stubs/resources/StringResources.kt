// Stand-in for resources.StringResources, an invented-package name of Compose's StringResources_androidKt: the text of a
// string resource, read in the running composition (the lowered stringResource(id, composer)).
package resources

import androidx.compose.runtime.Composer

object StringResources {
    @JvmStatic
    fun stringResource(id: Int, composer: Composer): String = androidx.compose.ui.res.stringResource(id)
}
