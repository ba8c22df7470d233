/*
 * Routes many small one-argument callbacks through a single class. The constructor fixes a case
 * number and one captured object. Each call to invoke casts its argument and the captured object
 * to the types that case expects, then runs that case's body. The cases set graphics-layer
 * properties, redirect focus moves, cancel a call or close a connection on completion, and draw.
 * They also restore navigation state from a Bundle, build toString pieces for collections, turn a
 * color vector back into a color, and publish window-inset rulers. The captured object is read on
 * every call, so each case sees that object's state at call time.
 */
package app.graphics

import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.os.Bundle
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.node.LayoutNode
import animation.AnimationTarget
import animation.ColorVector
import callbacks.FocusRequesterLookup
import calls.CancellableCall
import collection.IntSet
import collection.ObjectList
import collection.ScatterMap
import collection.ScatterSet
import colorspace.ColorSpace
import colorspace.ColorSpaces
import app.settings.ComposeHelpers
import database.ConnectionState
import database.Failure
import draw.DrawScope
import drawing.Color
import drawing.Colors
import drawing.GraphicsLayerElement
import drawing.GraphicsLayerScope
import drawnode.DrawNode
import focus.FocusDirection
import focus.FocusMoveScope
import focus.FocusRequester
import focus.FocusTargetNode
import foundation.DisposeAction
import foundation.ValueProvider
import geometry.OffsetRounding
import helpers.HashCombiner
import history.StateRecorder
import input.InputEvent
import input.InputHandler
import kotlin.collections.ArrayDeque
import kotlin.jvm.internal.Intrinsics
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import layer.GraphicsLayer
import layout.DisplayCutoutRulers
import layout.InsetsRulerSupport
import layout.InsetsRulers
import layout.InsetsValues
import modifier.ElementState
import navigation.NavArguments
import navigation.NavBackStackEntryState
import nested.ScrollMediatorNode
import node.RulerScope
import platform.ComposeViewOwner
import platform.DrawBlockHolder
import platform.SemanticsDescriptions
import platform.SnapshotSendState
import platform.ViewRegistration
import runtime.DisposableEffectScope
import scroll.ScrollRequest
import semantics.SemanticsNode
import semantics.SemanticsProperties
import semantics.SemanticsScope
import semantics.SemanticsValue
import sqlite.ClosableConnection
import app.catalog.TaskContinuation
import transform.DrawTransform
import unit.Density

/** One-argument lambda that runs one of several bodies, chosen by [caseIndex], on its [captured] value. */
class DispatchLambda(
    val caseIndex: Int,
    val captured: Any?,
) : Lambda<Any?>(1), Function1<Any?, Any?> {
    /**
     * Picks the body by caseIndex; any index outside 0 to 28, negatives included, falls to the
     * else branch. Most branches return Unit, and the others return the value they compute, such
     * as a Boolean, a String, a Color or a controller. An argument of the wrong type for the
     * chosen case fails its cast with ClassCastException.
     */
    override fun invoke(p1: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val dispatcher = p1 as GraphicsLayerScope
                val t = captured as ShadowGraphicsLayerElement
                // Elevation is scaled by the scope's density before use; for example, elevation 4
                // at density 2.5 gives a shadow elevation of 10.
                dispatcher.setShadowElevation(dispatcher.getDensity() * t.elevation)
                dispatcher.setShape(t.shape)
                dispatcher.setClip(t.clip)
                dispatcher.setAmbientShadowColor(t.ambientColor)
                dispatcher.setSpotShadowColor(t.spotColor)
                return Unit
            }
            1 -> {
                val nodeCoordinator = p1 as FocusMoveScope
                val decorator = captured as FocusRequesterLookup
                val next = nodeCoordinator.direction
                // The lookup maps the move's direction to a requester, and the result is then
                // compared by identity with two shared sentinels.
                val layer2 = decorator.invoke(FocusDirection(next)) as FocusRequester
                // Cancel flags the scope as cancelled so the move stops, Default changes nothing,
                // and any other requester takes focus itself.
                when {
                    layer2 === FocusRequester.Cancel -> nodeCoordinator.cancelled = true
                    layer2 === FocusRequester.Default -> Unit
                    else -> layer2.requestFocus()
                }
                return Unit
            }
            2 -> {
                // The throwable is only cast and then ignored, so completion with or without an
                // error cancels the captured call.
                p1 as Throwable?
                val close = captured as CancellableCall
                close.cancel()
                return Unit
            }
            3 -> {
                val dispatcher = p1 as GraphicsLayerScope
                val t = captured as GraphicsLayerElement
                // Copies most layer properties from the element. Translation, rotation about X,
                // render effect and compositing strategy are set to fixed values whatever the
                // element holds.
                dispatcher.setScaleX(t.scaleX)
                dispatcher.setScaleY(t.scaleY)
                dispatcher.setAlpha(t.alpha)
                dispatcher.setTranslationX(0.0f)
                dispatcher.setTranslationY(0.0f)
                dispatcher.setShadowElevation(t.shadowElevation)
                dispatcher.setRotationX(0.0f)
                dispatcher.setRotationY(t.rotationY)
                dispatcher.setRotationZ(t.rotationZ)
                dispatcher.setCameraDistance(t.cameraDistance)
                dispatcher.setShape(t.shape)
                dispatcher.setClip(t.clip)
                dispatcher.setRenderEffect(null)
                dispatcher.setAmbientShadowColor(t.ambientShadowColor)
                dispatcher.setSpotShadowColor(t.spotShadowColor)
                dispatcher.setCompositingStrategy(0)
                val fillType = t.blendMode
                // Blend mode is written, and its bit set in mutatedFields, only when it differs,
                // so an unchanged mode records no mutation.
                if (dispatcher.blendMode != fillType) {
                    dispatcher.mutatedFields = dispatcher.mutatedFields or 0x00080000
                    dispatcher.blendMode = fillType
                }
                if (!Intrinsics.areEqual(null as Any?, null as Any?)) {
                    dispatcher.mutatedFields = dispatcher.mutatedFields or 0x00040000
                }
                return Unit
            }
            4 -> {
                SemanticsProperties.applyValue(p1 as SemanticsScope?, (captured as SemanticsValue).value)
                return Unit
            }
            5 -> {
                p1 as MutableList<Any?>
                val rand = captured as ValueProvider
                // Appends the provider's current value, which may be null, and returns true on
                // every call.
                p1.add(rand.invoke() as Float?)
                return true
            }
            6 -> {
                val drawTarget = p1 as DrawScope
                val annotations = captured as GraphicsLayer
                val layer = annotations.clipPath
                // Path clipping happens only when clip and clipToPath are both set and a clip path
                // exists; otherwise the layer draws without this clip.
                if (annotations.clip && annotations.clipToPath && layer != null) {
                    val nd = drawTarget.drawContext()
                    val size = nd.W()
                    val density = nd.L()
                    // The save before clipping is paired with the restoreDrawState call in
                    // finally, which runs even if draw throws.
                    density.save()
                    try {
                        (nd.b as DrawTransform).clipPath(layer)
                        annotations.draw(drawTarget)
                    } finally {
                        HashCombiner.restoreDrawState(nd, size)
                    }
                } else {
                    annotations.draw(drawTarget)
                }
                return Unit
            }
            7 -> {
                val nd = p1 as DrawScope?
                (captured as DrawNode).draw(nd)
                return Unit
            }
            8 -> {
                val keySet = p1 as InputEvent?
                val annotations = captured as InputHandler
                // The handler sees the event first, then the optional listener gets the same
                // event; a null listener is skipped.
                annotations.handle(keySet)
                annotations.listener?.invoke(keySet)
                return Unit
            }
            9 -> {
                val key = p1 as String
                val args = captured as Bundle
                // True when the key is absent from the Bundle, so filtering a list of names with
                // it keeps only the missing ones.
                return !args.containsKey(key)
            }
            10 -> {
                val key = p1 as String
                val state = captured as NavArguments
                // Same test as the Bundle case, against the key set of the captured arguments.
                return !state.keys().contains(key)
            }
            11 -> {
                // Builds a controller for the captured context. With a saved Bundle, it restores
                // navigator state, back stack, id map, saved back-stack states and the deep-link
                // flag from fixed keys. With a null Bundle, the new controller is returned as
                // built.
                val savedState = p1 as Bundle?
                val controller = ComposeHelpers.createNavController(captured as Context?)
                val savedListeners = controller.backStackStates
                if (savedState != null) {
                    // The class loader must be set before any parcelable is read, or custom
                    // Parcelable classes in the Bundle cannot be unmarshalled.
                    savedState.classLoader = controller.context.classLoader
                    controller.navigatorStateToRestore = savedState.getBundle("android-support-nav:controller:navigatorState")
                    controller.backStackToRestore = savedState.getParcelableArray("android-support-nav:controller:backStack")
                    // Saved states are cleared before refilling, so no entries from before the
                    // restore remain alongside restored ones.
                    savedListeners.clear()
                    val destinations = savedState.getIntArray("android-support-nav:controller:backStackDestIds")
                    val ids = savedState.getStringArrayList("android-support-nav:controller:backStackIds")
                    // The two lists are parallel, so destination id i maps to ids[i]; for example,
                    // [3, 7] with ["a", "b"] gives 3 to "a" and 7 to "b". Both must be present,
                    // and ids must be at least as long as the destinations.
                    if (destinations != null && ids != null) {
                        destinations.forEachIndexed { index, id -> controller.backStackMap[id] = ids[index] }
                    }
                    // Each listed back-stack id has its own array under a key that ends with the
                    // id. Ids whose array is missing are skipped, and elements are cast to
                    // NavBackStackEntryState and kept in order in a deque.
                    savedState.getStringArrayList("android-support-nav:controller:backStackStates")?.forEach { backStackId ->
                        val parcelableArray = savedState.getParcelableArray("android-support-nav:controller:backStackStates:$backStackId")
                        if (parcelableArray != null) {
                            val buffer = ArrayDeque<NavBackStackEntryState>(parcelableArray.size)
                            parcelableArray.forEach { buffer.add(it as NavBackStackEntryState) }
                            savedListeners[backStackId] = buffer
                        }
                    }
                    // getBoolean gives false when the key is absent.
                    controller.deepLinkHandled = savedState.getBoolean("android-support-nav:controller:deepLinkHandled")
                }
                return controller
            }
            12 -> {
                val error = p1 as Throwable?
                val state = captured as ConnectionState
                val effectChannel = state.connection
                // A non-null error becomes a Failure status; with a null error the status is left
                // unchanged. The connection is closed only when isInitialized reports true.
                if (error != null) state.status.update(Failure(error))
                if (effectChannel.isInitialized()) {
                    (effectChannel.value as ClosableConnection).close()
                }
                return Unit
            }
            13 -> {
                // Element formatter for a collection's toString: an element that is the collection
                // itself prints as "(this)" instead of recursing into it. Cases 14 and 15 do the
                // same for maps and sets.
                return if (p1 === captured as ObjectList?) "(this)" else p1.toString()
            }
            14 -> {
                return if (p1 === captured as ScatterMap?) "(this)" else p1.toString()
            }
            15 -> {
                return if (p1 === captured as ScatterSet?) "(this)" else p1.toString()
            }
            16 -> {
                // Uses ==, so a null argument matches only a null captured value.
                return p1 == captured
            }
            17 -> {
                fun clamp(value: Float, min: Float, max: Float): Float = when {
                    value < min -> min
                    value > max -> max
                    else -> value
                }

                p1 as ColorVector
                // Lightness and alpha are clamped to [0, 1], and the two other components to
                // [-0.5, 0.5], before the color is built in the working space and converted to the
                // captured space. For example, lightness 1.2 becomes 1.0 and componentA -0.7
                // becomes -0.5.
                val hue = clamp(p1.lightness, 0.0f, 1.0f)
                val saturation = clamp(p1.componentA, -0.5f, 0.5f)
                val value = clamp(p1.componentB, -0.5f, 0.5f)
                val alpha = clamp(p1.alpha, 0.0f, 1.0f)
                val colorSpace = captured as ColorSpace?
                return Color(Color.convert(Colors.color(hue, saturation, value, alpha, ColorSpaces.WORKING), colorSpace))
            }
            18 -> {
                val field = p1
                val animatedState = captured as AnimationTarget
                // True while the argument differs from the target's current targetState value.
                return field != animatedState.targetState.value
            }
            19 -> {
                p1 as GraphicsLayerScope
                // Alpha is read from the state on each invocation, so the layer follows the
                // state's latest value.
                p1.setAlpha(((captured as State).value as Number).toFloat())
                return Unit
            }
            20 -> {
                val undoState = p1 as ElementState?
                val undoStack = captured as StateRecorder
                undoStack.record(undoState)
                // Records the element state and always returns true.
                return true
            }
            21 -> {
                p1 as Density?
                val node = captured as LayoutNode
                node.c0(p1)
                return Unit
            }
            22 -> {
                val scrollDelta = p1 as ScrollRequest?
                val mediator = captured as ScrollMediatorNode
                // Scroll work is launched only while the node is attached; a request that arrives
                // when it is not attached is dropped.
                if (mediator.isAttached) {
                    @Suppress("UNCHECKED_CAST")
                    mediator.getCoroutineScope().launch(
                        block = TaskContinuation(10, mediator, scrollDelta, null) as suspend CoroutineScope.() -> Unit
                    )
                }
                return Unit
            }
            23 -> {
                val visibility = p1 as FocusTargetNode
                val sequence = captured as FocusDirection
                // Returns whatever requestFocusFor yields for the captured direction's value.
                return visibility.requestFocusFor(sequence.value)
            }
            24 -> {
                val measureScope = p1 as RulerScope
                val snapshot = captured as ComposeViewOwner
                val fields = snapshot.view
                // All ruler setup below runs only when this check on the insets listener is above
                // zero; otherwise no rulers are set.
                if (fields.insetsListener.h.h() > 0) {
                    val field = InsetsRulerSupport.emptyRulers
                    measureScope.rulersUsed = true
                    val scope = measureScope.coordinator
                    val coordinates = scope.getCoordinates()
                    // Position and size are filled in only while the position still equals this
                    // fixed value. Once set, later calls reuse the stored position and size.
                    if (unit.IntOffsets.equal(measureScope.position, 9223372034707292159L)) {
                        val pxPos = coordinates.localToRoot(0L)
                        measureScope.position = OffsetRounding.round(pxPos)
                        measureScope.size = coordinates.getSize()
                    }
                    scope.getLayoutNode().J.b()
                    val packed = coordinates.getSize()
                    val previous = fields.insetsListener.g
                    // The size is packed as width in the high and height in the low 32 bits.
                    val bottom = (packed shr 32).toInt()
                    // For example, a 1080 by 2400 size packs as (1080 shl 32) or 2400, giving 1080
                    // and 2400 here.
                    val prev2 = (packed and 0xffffffffL).toInt()
                    // For each insets ruler key, the current and maximum rulers are always set,
                    // and the source and target rulers only while that inset is animating. The
                    // listener's map must hold a value for every key, or the !! throws.
                    for (key in InsetsRulerSupport.rulers) {
                        val model = previous.get(key)!!
                        val node = model as InsetsValues
                        key as InsetsRulers
                        InsetsRulerSupport.applyRuler(measureScope, key.currentRulers, node.currentValue, bottom, prev2)
                        if (node.isAnimating.value as Boolean) {
                            InsetsRulerSupport.applyRuler(measureScope, node.sourceRulers, node.sourceValue, bottom, prev2)
                            InsetsRulerSupport.applyRuler(measureScope, node.targetRulers, node.targetValue, bottom, prev2)
                        }
                        InsetsRulerSupport.applyRuler(measureScope, key.maximumRulers, node.maximumValue, bottom, prev2)
                    }
                    val map = fields.insetsListener.i
                    if (map.isNotEmpty()) {
                        val values = fields.insetsListener.j
                        val keys = map.content
                        var idx = 0
                        val len = map.size
                        // The two arrays are parallel. Each key is a state whose value is a cutout
                        // Rect, and each value holds the rulers that take the Rect's four edges.
                        while (idx < len) {
                            val insetKey = keys[idx] as MutableState
                            val insetModel = values[idx] as DisplayCutoutRulers
                            val rect = insetKey.value as Rect
                            measureScope.setRuler(insetModel.left(), rect.left)
                            measureScope.setRuler(insetModel.top(), rect.top)
                            measureScope.setRuler(insetModel.right(), rect.right)
                            measureScope.setRuler(insetModel.bottom(), rect.bottom)
                            idx++
                        }
                    }
                }
                return Unit
            }
            25 -> {
                p1 as SemanticsNode
                return (captured as IntSet).contains(p1.id)
            }
            26 -> {
                p1 as SemanticsNode?
                return SemanticsDescriptions.describe(p1, captured as Resources?)
            }
            27 -> {
                p1 as DisposableEffectScope?
                return DisposeAction(captured as ViewRegistration?, 7)
            }
            28 -> {
                // The flag flips from false to true once, so repeated calls before it is reset
                // send at most one signal, and trySend never suspends.
                if (SnapshotSendState.pending.compareAndSet(false, true)) {
                    (captured as Channel<Any?>).trySend(Unit)
                }
                return Unit
            }
            else -> {
                // Invokes the holder's draw block, if one is set, with a value from the draw
                // context and the context's current layer; with no block, nothing is drawn.
                val mediator = p1 as DrawScope
                val selection = captured as DrawBlockHolder
                val info = mediator.drawContext()
                val size = info.L()
                val scopeFn = selection.drawBlock
                if (scopeFn != null) {
                    scopeFn.invoke(size, mediator.drawContext().c as GraphicsLayer?)
                }
                return Unit
            }
        }
    }
}
