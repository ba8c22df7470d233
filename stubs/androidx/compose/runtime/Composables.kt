// Stand-in for androidx.compose.runtime's currentComposer and key: the composer of the running pass.
package androidx.compose.runtime

/** The composer of the running pass, or null outside a composition. */
fun currentComposerOrNull(): ComposerImpl? = ComposerImpl.current

val currentComposer: Composer
    get() = ComposerImpl.current ?: error("no composition is running")

@Composable
fun <T> key(vararg keys: Any?, block: @Composable () -> T): T {
    val composer = ComposerImpl.current ?: return block()
    return composer.withKey(keys.toList(), block)
}
