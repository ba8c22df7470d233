// Stand-in for the string-resource reader of Compose (StringResources_androidKt) under an invented name: the text of a
// string resource, read in the running composition.
package common

import androidx.compose.runtime.Composer

object Strings {
    @JvmStatic
    fun stringResource(id: Int, composer: Composer): String = androidx.compose.ui.res.stringResource(id)
}
