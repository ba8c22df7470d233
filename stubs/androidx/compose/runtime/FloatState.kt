// Stand-in for androidx.compose.runtime.FloatState: a Float value that composition reads.
package androidx.compose.runtime

interface FloatState {
    val floatValue: Float
}
