// Stand-in for resources.StringResources, an invented-package name of Compose's StringResources_androidKt: the text of a
// string resource, read in the running composition (the lowered stringResource(id, composer)).
package resources

object StringResources {
    @JvmStatic
    fun stringResource(id: Int, composer: g1.n_2): String = androidx.compose.ui.res.stringResource(id)
}
