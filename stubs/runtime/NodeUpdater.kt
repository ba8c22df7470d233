// Stand-in for runtime.NodeUpdater, an invented-package name of the lowered Updater calls: set and update forward to
// g1.h_2.F (the modifier goes on the open node); the init, reconcile and key-hash calls have nothing to do.
package runtime

import androidx.compose.runtime.Composer

object NodeUpdater {
    @JvmStatic fun set(composer: Any?, value: Any?, setter: Any?) = g1.h_2.F(composer as Composer, value, setter)
    @JvmStatic fun update(composer: Any?, value: Any?, setter: Any?) = set(composer, value, setter)
    @JvmStatic fun update(composer: Any?, setter: Any?) {}
    @JvmStatic fun reconcile(composer: Any?, block: Any?) {}
    @JvmStatic fun initialize(composer: Any?, block: Any?) {}
    @JvmStatic fun applyKeyHash(composer: Any?, block: Any?) {}
    @JvmStatic fun runAction(composer: Any?, block: Any?) {}
    @JvmStatic fun keyHash(composer: Any?, block: Any?) {}
    @JvmStatic fun updateKeyHash(composer: Any?, block: Any?) {}
}
