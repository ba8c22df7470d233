// Stand-in for runtime.Composer, an invented-package name of androidx.compose.runtime.Composer: the calls lowered code
// makes on its composer; the real Composer extends it.
package runtime

interface Composer : g1.n_2
