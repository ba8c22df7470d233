// Stand-in for androidx.compose.animation's EnterTransition and ExitTransition: named transitions (not drawn).
package androidx.compose.animation

open class EnterTransition(val parts: List<String>) {
    /**
     * Duplicate kinds both stay here; the library keeps the left one.
     */
    operator fun plus(enter: EnterTransition): EnterTransition = EnterTransition(parts + enter.parts)

    companion object {
        val None = EnterTransition(emptyList())
    }
}

open class ExitTransition(val parts: List<String>) {
    operator fun plus(exit: ExitTransition): ExitTransition = ExitTransition(parts + exit.parts)

    companion object {
        val None = ExitTransition(emptyList())
    }
}
