/*
 * Bundles a children action, a self action and an event action into one value, with three shared
 * presets. PROPAGATE and CANCEL leave children and self untouched and differ only in their event
 * action, while DEFAULT_POLICY uses DEFAULT and DONE.
 */
package solver

import org.intellij.markdown.parser.markerblocks.MarkerBlock.ClosingAction as PolicyAction
import org.intellij.markdown.parser.markerblocks.MarkerBlock.EventAction as EventPolicy

class CancelPolicy(
    val childrenAction: PolicyAction,
    val selfAction: PolicyAction,
    val eventAction: EventPolicy,
) {
    companion object {
        @JvmField
        val PROPAGATE = CancelPolicy(PolicyAction.NOTHING, PolicyAction.NOTHING, EventPolicy.PROPAGATE)
        @JvmField
        val CANCEL = CancelPolicy(PolicyAction.NOTHING, PolicyAction.NOTHING, EventPolicy.CANCEL)
        /**
         * DEFAULT_POLICY must stay after PROPAGATE, because it reads PROPAGATE.eventAction while
         * the companion initializes, and in the reverse order that field would still be null.
         */
        @JvmField
        val DEFAULT_POLICY = CancelPolicy(PolicyAction.DEFAULT, PolicyAction.DONE, PROPAGATE.eventAction)
    }
}
