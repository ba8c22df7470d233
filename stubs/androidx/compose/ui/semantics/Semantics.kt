// Stand-in for androidx.compose.ui.semantics' modifiers and properties (SemanticsModifierKt, SemanticsPropertiesKt): the
// block runs at once and its properties go on the node, where tests can read them.
package androidx.compose.ui.semantics

import androidx.compose.ui.Modifier
import androidx.compose.ui.state.ToggleableState

fun Modifier.semantics(mergeDescendants: Boolean = false, properties: SemanticsPropertyReceiver.() -> Unit): Modifier =
    then(SemanticsElement(SemanticsPropertyReceiver().apply(properties).properties, mergeDescendants))

/**
 * Only marks the element as merging here; Compose also clears its children's semantics.
 */
fun Modifier.clearAndSetSemantics(properties: SemanticsPropertyReceiver.() -> Unit): Modifier =
    then(SemanticsElement(SemanticsPropertyReceiver().apply(properties).properties, true))

private fun <T> SemanticsPropertyReceiver.prop(name: String): T? {
    @Suppress("UNCHECKED_CAST")
    return properties[name] as T?
}

/**
 * Reading these properties gives a stored value or a default here; Compose's getters throw.
 */
var SemanticsPropertyReceiver.contentDescription: String
    get() = prop("contentDescription") ?: ""
    set(value) { this["contentDescription"] = value }
var SemanticsPropertyReceiver.stateDescription: String
    get() = prop("stateDescription") ?: ""
    set(value) { this["stateDescription"] = value }
var SemanticsPropertyReceiver.role: Role
    get() = prop("role") ?: Role.Button
    set(value) { this["role"] = value }
var SemanticsPropertyReceiver.selected: Boolean
    get() = prop("selected") ?: false
    set(value) { this["selected"] = value }
var SemanticsPropertyReceiver.toggleableState: ToggleableState
    get() = prop("toggleableState") ?: ToggleableState.Off
    set(value) { this["toggleableState"] = value }
var SemanticsPropertyReceiver.isTraversalGroup: Boolean
    get() = prop("isTraversalGroup") ?: false
    set(value) { this["isTraversalGroup"] = value }
var SemanticsPropertyReceiver.heading: Boolean
    get() = prop("heading") ?: false
    set(value) { this["heading"] = value }
var SemanticsPropertyReceiver.progressBarRangeInfo: ProgressBarRangeInfo
    get() = prop("progressBarRangeInfo") ?: ProgressBarRangeInfo.Indeterminate
    set(value) { this["progressBarRangeInfo"] = value }
var SemanticsPropertyReceiver.liveRegion: LiveRegionMode
    get() = prop("liveRegion") ?: LiveRegionMode.Polite
    set(value) { this["liveRegion"] = value }
var SemanticsPropertyReceiver.testTag: String
    get() = prop("testTag") ?: ""
    set(value) { this["testTag"] = value }

fun SemanticsPropertyReceiver.disabled() {
    this["disabled"] = true
}

fun SemanticsPropertyReceiver.heading() {
    this["heading"] = true
}

/**
 * The label is dropped here; Compose stores it with the action.
 */
fun SemanticsPropertyReceiver.onClick(label: String? = null, action: (() -> Boolean)?) {
    this["onClick"] = action
}

fun SemanticsPropertyReceiver.setProgress(label: String? = null, action: ((targetValue: Float) -> Boolean)?) {
    this["setProgress"] = action
}
