// Stand-in for g1.i1_2, the minified name of androidx.compose.runtime.MutableState.
package g1

interface i1_2<T> : b3_2<T> {
    override var value: T
}
