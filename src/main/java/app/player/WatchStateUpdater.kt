package app.player

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

/**
 * Picks the position shown by [positionState].
 *
 * While the target lies below the current position, the snapshot is visible and neither
 * [isSeeking] nor the flag in [watchedFlagState] is set, the current position is held until
 * the snapshot version changes. Otherwise the target position is applied directly.
 * The flag is cleared once no version is pending.
 */
class WatchStateUpdater(
    val targetPosition: Float,
    val isSeeking: Boolean,
    val positionState: MutableFloatState,
    val progressState: MutableState<Any>,
    val lastWatchedState: MutableState<Long?>,
    val watchedFlagState: MutableState<Boolean>,
) {
    /**
     * Holds the current position while the target is behind it on a visible snapshot, until that
     * snapshot's version changes; otherwise the target is applied.
     */
    fun update() {
        val compactPaddingDp = PanelContent.compactPaddingDp
        val positionValue = positionState.floatValue
        // progressState must hold a SubtitleCueState, or this cast throws ClassCastException.
        val progressSnapshot = progressState.value as SubtitleCueState
        val currentVersion = progressSnapshot.version
        val visibleFlag = progressSnapshot.visible
        val lastWatchedValue = lastWatchedState.value
        val watchedFlag = watchedFlagState.value

        val seekTarget = if (targetPosition >= positionValue || !visibleFlag || isSeeking || watchedFlag) {
            SubtitleLiftDecision(targetPosition, null)
        } else {
            when {
                // No version recorded yet: keep the current position and record the snapshot's
                // version as pending.
                lastWatchedValue == null -> SubtitleLiftDecision(positionValue, currentVersion)
                // The version changed since the hold began, so the hold ends and the target is
                // applied.
                currentVersion != lastWatchedValue -> SubtitleLiftDecision(targetPosition, null)
                else -> SubtitleLiftDecision(positionValue, lastWatchedValue)
            }
        }

        positionState.floatValue = seekTarget.appliedLiftPx
        val nextVersion = seekTarget.pendingDropCueVersion
        lastWatchedState.value = nextVersion
        // The flag is cleared only when no version is pending, so it outlives a hold.
        if (nextVersion == null) {
            watchedFlagState.value = false
        }
    }
}
