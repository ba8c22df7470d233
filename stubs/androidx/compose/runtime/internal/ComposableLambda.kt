// Stand-in for androidx.compose.runtime.internal.ComposableLambda and its factories: the lowered lambda wrapper is q1.t_2.
package androidx.compose.runtime.internal

import androidx.compose.runtime.Composer

interface ComposableLambda

fun rememberComposableLambda(key: Int, tracked: Boolean, block: Any, composer: Composer): q1.t_2 = q1.y_2.d(key, block, composer)

fun composableLambdaInstance(key: Int, tracked: Boolean, block: Any): q1.t_2 = q1.t_2(key, tracked, block)
