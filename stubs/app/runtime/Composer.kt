// Stand-in for app.runtime.Composer, an invented-package name of androidx.compose.runtime.Composer, which extends it.
package app.runtime

interface Composer : g1.n_2
