/*
 * Forwards each PrefReader to collector as one value: the text of textKey when arity is 0,
 * otherwise the enabledKey flag.
 */
package app.update

import kotlinx.coroutines.flow.FlowCollector
import v4.PrefReader

class SettingValueCollector(
    val collector: FlowCollector<Any?>,
    val prefs: ConfigKeys,
    val arity: Int
) : FlowCollector<PrefReader> {
    override suspend fun emit(value: PrefReader) {
        when (arity) {
            0 -> collector.emit(value.get(prefs.textKey))
            // A missing flag counts as true.
            else -> collector.emit(value.get(prefs.enabledKey) ?: true)
        }
    }
}
