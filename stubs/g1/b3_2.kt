// Stand-in for g1.b3_2, the minified name of androidx.compose.runtime.State.
package g1

interface b3_2<T> {
    val value: T
}
