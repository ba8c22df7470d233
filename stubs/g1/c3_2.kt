// Stand-in for g1.c3_2, the minified name of androidx.compose.runtime.ProvidableCompositionLocal; the real one implements it.
package g1

interface c3_2<T>
