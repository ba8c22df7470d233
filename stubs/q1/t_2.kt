// Stand-in for q1.t_2, the minified ComposableLambdaImpl: wraps a lowered composable lambda and forwards each invoke to it.
package q1

@Suppress("UNCHECKED_CAST")
open class t_2(val key: Int, val tracked: Boolean, val block: Any) :
    androidx.compose.runtime.internal.ComposableLambda,
    Function2<Any?, Any?, Any?>,
    Function3<Any?, Any?, Any?, Any?>,
    Function4<Any?, Any?, Any?, Any?, Any?>,
    Function5<Any?, Any?, Any?, Any?, Any?, Any?>,
    Function6<Any?, Any?, Any?, Any?, Any?, Any?, Any?> {
    /** The lowered composableLambdaInstance(key, block, tracked) order. */
    constructor(key: Int, block: Any, tracked: Boolean) : this(key, tracked, block)

    /**
     * Each invoke only casts block and calls it, unlike Compose's ComposableLambdaImpl, which
     * first opens a restart group under key and records its scope, so tracked changes nothing
     * here.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = (block as Function2<Any?, Any?, Any?>)(p1, p2)
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = (block as Function3<Any?, Any?, Any?, Any?>)(p1, p2, p3)
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? =
        (block as Function4<Any?, Any?, Any?, Any?, Any?>)(p1, p2, p3, p4)
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?, p5: Any?): Any? =
        (block as Function5<Any?, Any?, Any?, Any?, Any?, Any?>)(p1, p2, p3, p4, p5)
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?, p5: Any?, p6: Any?): Any? =
        (block as Function6<Any?, Any?, Any?, Any?, Any?, Any?, Any?>)(p1, p2, p3, p4, p5, p6)
}
