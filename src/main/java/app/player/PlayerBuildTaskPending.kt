// Only a frame for the kinds other than 0 of app.player.PlayerBuildTask (PlayerBuildTask.kt) moved aside unchanged: they
// need holder.StateHolder, holder.ItemKey, holder.StateValue and androidx.datastore.preferences.protobuf.r0_2, which no
// file of src or stubs declares; the class, function and when lines are only a frame.
package app.player

import holder.ItemKey
import holder.StateHolder
import holder.StateValue

internal class PlayerBuildTaskPending(
    val owner: Any?,
    val extractors: Any?,
    val map: Any?,
    val bandwidth: Any?,
    val renderers: Any?,
    val loadControl: Any?,
    val kind: Int,
) {
    fun invokePending(): Any? = when (kind) {
        else -> {
            val owner = this.owner as StateHolder
            val value = extractors as StateValue
            val rawValue = map as ItemKey
            val key = bandwidth as String
            val builders = this.loadControl as Array<Any?>
            var changed = false
            // The item key is compared by identity and the key by equality. Value, content and
            // inputs are always overwritten, but only a changed item key or key counts as a
            // change.
            if (owner.itemKey !== rawValue) {
                owner.itemKey = rawValue
                changed = true
            }
            if (owner.key != key) {
                owner.key = key
                changed = true
            }
            owner.stateValue = value
            owner.content = renderers
            owner.inputs = builders
            val entry = owner.entry
            // Re-registration needs both an existing entry and a change. The entry is cleared
            // before register() so registration starts from no entry.
            if (entry != null && changed) {
                (entry as androidx.datastore.preferences.protobuf.r0_2).l0()
                owner.entry = null
                owner.register()
            }
            Unit
        }
    }
}
