// Stand-in for app.compose.ComposeGroups, an invented-package name of an R8-merged Compose helper: a string
// resource read inside its own replace group (startReplaceGroup(key), stringResource(id), endReplaceGroup).
package app.compose

import androidx.compose.runtime.Composer

object ComposeGroups {
    @JvmStatic
    fun groupedString(composerImpl: g1.k0_2, key: Int, id: Int, composer: Composer?, isNode: Boolean): String {
        composerImpl.d0(key)
        val text = androidx.compose.ui.res.stringResource(id)
        composerImpl.p(isNode)
        return text
    }
}
