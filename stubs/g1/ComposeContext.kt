// Stand-in for g1.ComposeContext, an invented name of androidx.compose.runtime.Composer: every composer a host
// creates is one (runtime.ComposerImpl extends ComposeContextImpl).
package g1

interface ComposeContext : androidx.compose.runtime.Composer
