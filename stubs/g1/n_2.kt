// Stand-in for g1.n_2, the minified name of androidx.compose.runtime.Composer; the real Composer extends it.
package g1

interface n_2
