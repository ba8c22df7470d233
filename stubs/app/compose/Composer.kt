// Stand-in for app.compose.Composer, an invented-package name of androidx.compose.runtime.Composer: the calls lowered
// code makes on its composer; the real Composer extends it.
package app.compose

interface Composer : g1.n_2
