// Stand-in for q1.ComposableLambdas, an invented name of ComposableLambdaKt: rememberComposableLambda.
package q1

import androidx.compose.runtime.Composer

object ComposableLambdas {
    /** rememberComposableLambda(key, tracked = true, block): one wrapper per call site. */
    @JvmStatic
    fun rememberLambda(key: Int, block: Any, composer: Composer): t_2 = y_2.d(key, block, composer)
}
