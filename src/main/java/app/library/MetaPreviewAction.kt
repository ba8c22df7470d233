/*
 * Runs one of three actions chosen by caseIndex, taking four untyped inputs that each case casts
 * to the types it needs. Cases 0 and 2 call a three-argument callback with a preview's id, API
 * type and addon base URL; then case 0 stops the syncer and case 2 clears a held value. Case 1
 * restarts a float animation.
 */
package app.library

import com.sysalin.tv.domain.model.MetaPreview

import runtime.MutableValue

import animation.AnimationSource
import app.animation.AnimationSpecs
import app.animation.LoadTask
import animation.ValueAnimationState

import catalog.CatalogItemState

class MetaPreviewAction(val caseIndex: Int, val first: Any?, val second: Any?, val third: Any?, val fourth: Any?) : () -> Unit {
    override fun invoke() {
        when (caseIndex) {
            0 -> {
                val p0 = first as (Any?, Any?, Any?) -> Any?
                val p1 = second as MetaPreview
                val p2 = third as PosterOptionsState
                val p3 = fourth as LibraryMetaSyncer
                // The callback's result is ignored.
                p0(p1.id, p1.apiType, p2.addonBaseUrl)
                p3.stop()
            }
            1 -> {
                val p0 = first as Float?
                val p1 = second as ValueAnimationState
                val p2 = third as Float?
                val p3 = fourth as AnimationSource
                // Restart only when the bounds changed
                if ((p0 != p1.value || p2 != p1.target)) {
                    // Example: a stored value of 0 with target 0 against new bounds 0 and 1
                    // differs, so a new task runs from 0 to 1 with the default spec.
                    p1.value = p0
                    p1.target = p2
                    p1.job = LoadTask(p3, AnimationSpecs.defaultSpec, p0, p2, null)
                    p1.flag.state.value = true
                    p1.started = false
                    p1.done = true
                }
                
            }
            else -> {
                val p0 = first as (Any?, Any?, Any?) -> Any?
                val p1 = second as MetaPreview
                val p2 = third as CatalogItemState
                val p3 = fourth as MutableValue<Any?>
                p0(p1.id, p1.apiType, p2.addonBaseUrl)
                p3.value = (null)
                return
            }
        }
    }
}
