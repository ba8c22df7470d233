// Stand-in for androidx.compose.animation.core.keyframes: the keyframes are kept; the value arrives at its target at once.
package androidx.compose.animation.core

class KeyframesSpec<T>(val durationMillis: Int, val keyframes: Map<Int, T>) : FiniteAnimationSpec<T> {
    class KeyframesSpecConfig<T> {
        var durationMillis: Int = 300
        var delayMillis: Int = 0
        val frames = LinkedHashMap<Int, T>()
        infix fun T.at(timeStamp: Int): T {
            frames[timeStamp] = this
            return this
        }
    }
}

fun <T> keyframes(init: KeyframesSpec.KeyframesSpecConfig<T>.() -> Unit): KeyframesSpec<T> {
    val config = KeyframesSpec.KeyframesSpecConfig<T>().apply(init)
    return KeyframesSpec(config.durationMillis, config.frames)
}
