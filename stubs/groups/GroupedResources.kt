// Stand-in for groups.GroupedResources, an invented-package name of a lowered stringResource call inside its own
// replace group.
package groups

import androidx.compose.runtime.Composer

object GroupedResources {
    @JvmStatic
    fun string(composer: g1.k0_2, key: Int, id: Int, composer2: Composer, isNode: Boolean): String {
        composer.startReplaceGroup(key)
        val text = androidx.compose.ui.res.stringResource(id)
        composer.end(isNode)
        return text
    }
}
