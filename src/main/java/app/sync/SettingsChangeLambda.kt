package app.sync

import app.ixrivo.CatalogSource
import app.ixrivo.SettingsObserver

/**
 * A settings-flow step picked by [kind]; kind 2 keeps each new anime-id source setting in
 * [SettingsObserver.current]. [arity] and the continuation are the lowered lambda's own fields.
 */
class SettingsChangeLambda(
    private val arity: Int,
    private val kind: Int,
    private val continuation: Any?,
) : suspend (Any?) -> Unit {
    override suspend fun invoke(value: Any?) {
        when (kind) {
            2 -> SettingsObserver.current = value as CatalogSource
            else -> throw IllegalArgumentException("No settings step for kind $kind")
        }
    }
}
