// Stand-in for g1.k0_2, the minified name of androidx.compose.runtime.ComposerImpl, with its minified members.
package g1

open class k0_2 : androidx.compose.runtime.ComposerImpl()
