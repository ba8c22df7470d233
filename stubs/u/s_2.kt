// Stand-in for u.s_2, the minified name of androidx.compose.animation.AnimatedContentTransitionScope (a transition segment): a() its initial state; the real-name scope implements it.
package u

interface s_2 {
    fun a(): Any?
}
