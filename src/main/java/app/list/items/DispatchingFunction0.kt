/*
 * Runs one of ten unrelated actions through a single no-argument function, chosen by kind, on
 * three captured values held untyped in f0, f1 and f2. invoke casts the captures to the types the
 * chosen branch expects, so a kind paired with captures of other types fails with a
 * ClassCastException. The branches build a lazy item provider, run a nested composition pass, map
 * bounds for bring-into-view, build a composition trace and handle a link click. Others call
 * ConnectPlan.a, decrement an atomic counter, close a dialog, format an error message, pick an
 * icon style or resume pending scroll requests.
 */
package app.list.items

import androidx.compose.runtime.MutableState
import app.collection.vector.MutableVector
import app.dialogs.DialogController
import app.links.LinkClickHandler
import app.relocation.BringIntoViewNode
import app.runtime.ComposerImpl
import app.runtime.CompositionInfo
import app.runtime.DerivedState
import app.runtime.State
import app.runtime.changes.ChangeList
import app.runtime.changes.TraceContext
import app.runtime.internal.AtomicCounter
import app.runtime.internal.RecordingScope
import app.runtime.slots.Anchor
import app.runtime.slots.SlotReader
import app.runtime.slots.SlotWriter
import app.runtime.trace.CompositionTrace
import app.runtime.trace.GroupTraces
import app.runtime.trace.TraceFrame
import app.scroll.BoundsRequest
import app.scroll.ScrollIntoViewNode
import app.scroll.ScrollSpec
import app.scroll.ScrollTarget
import app.serialization.IndexedRange
import app.serialization.fields.FieldDescriptor
import app.text.format.StringBuilders
import app.text.links.AnnotatedRange
import app.text.links.ClickableLink
import app.text.links.LinkAnnotation
import app.text.links.UrlLink
import app.ui.bounds.BoundsProvider
import app.ui.geometry.Rect
import app.ui.input.IconStyle
import app.ui.layout.LayoutCoordinates
import app.ui.platform.UriHandler
import app.util.Holder
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Ref
import okhttp3.Address
import okhttp3.CertificatePinner
import okhttp3.Handshake
import okhttp3.internal.connection.ConnectPlan

class DispatchingFunction0(
    val f0: Any?,
    val f1: Any?,
    val f2: Any?,
    val kind: Int,
) : Function0<Any?> {

    /**
     * Always selects kind 1, passing the composer, change list and reader as f0, f1 and f2.
     */
    constructor(
        composer: ComposerImpl,
        changeList: ChangeList,
        reader: SlotReader,
        info: CompositionInfo
    ) : this(composer, changeList, reader, 1)

    override fun invoke(): Any? {
        // Kinds 0 to 9 have their own branches; any other kind runs the scroll branch at the end.
        when (kind) {
            0 -> {
                val intervalsState = f0 as DerivedState
                val state = f1 as LazyListState
                val itemFactory = f2 as LazyAnchorPair
                val intervals = intervalsState.value as LazyListBuilder
                // Built from the scroll position's current nearest range, so
                // LazyItemProvider.getKey can serve keys cached for that range.
                val indexMap = IndexedRange(state.scrollPosition.nearestRange.value as IntRange, intervals)
                return LazyItemProvider(state, intervals, itemFactory, indexMap)
            }
            1 -> {
                val composer = f0 as ComposerImpl
                val changeList = f1 as ChangeList
                val reader = f2 as SlotReader
                // The three nested try/finally blocks put back the change list, reader, node
                // counts and implicit-root flag in reverse order, even if composeContent throws.
                val writer = composer.changeListWriter
                val previousChangeList = writer.changeList
                try {
                    writer.changeList = changeList
                    val previousReader = composer.reader
                    val previousNodeCounts = composer.nodeCounts
                    val previousOverrides = composer.nodeCountOverrides
                    // Clearing the counts means the nested pass does not start from the outer
                    // pass's node counts.
                    composer.nodeCounts = null
                    composer.nodeCountOverrides = null
                    try {
                        composer.reader = reader
                        val previousImplicitRoot = writer.implicitRootStart
                        try {
                            writer.implicitRootStart = false
                            composer.composeContent(null, null)
                        } finally {
                            writer.implicitRootStart = previousImplicitRoot
                        }
                    } finally {
                        composer.reader = previousReader
                        composer.nodeCounts = previousNodeCounts
                        composer.nodeCountOverrides = previousOverrides
                    }
                } finally {
                    writer.changeList = previousChangeList
                }
                return Unit
            }
            2 -> {
                val node = f0 as BringIntoViewNode
                val rect = BringIntoViewNode.localRect(node, f1 as LayoutCoordinates, f2 as BoundsProvider)
                // When localRect gives null, the branch returns null and the responder is not
                // called.
                return if (rect != null) node.responder.rectForParent(rect) else null
            }
            3 -> {
                val anchor = f0 as Anchor?
                val writer = f1 as SlotWriter
                val context = f2 as TraceContext
                if (anchor != null) {
                    // Moves the writer by the gap between the anchor's index and the current
                    // group; for example, anchor index 12 and current group 5 gives advanceBy(7).
                    // A null anchor leaves the writer where it is.
                    writer.advanceBy(writer.anchorIndex(anchor) - writer.currentGroup)
                }
                val frames = GroupTraces.collect(writer, null, writer.currentGroup, null)
                // The line comes from the last collected frame and is null when no frames were
                // collected.
                val line = (frames.lastOrNull() as TraceFrame?)?.line
                var contextFrames: List<Any?> = context.framesFor(line)
                // The first context frame takes the line of the last collected frame.
                if (line != null && contextFrames.isNotEmpty()) {
                    val first = contextFrames.first() as TraceFrame
                    val rest = contextFrames.drop(1)
                    contextFrames = listOf(TraceFrame(first.key, first.source, line)) + rest
                }
                // The collected frames come first, followed by the context frames, paired with the
                // context's tail.
                return CompositionTrace(frames + contextFrames, context.tail())
            }
            4 -> {
                val range = f1 as AnnotatedRange
                val handler = f2 as UriHandler
                val annotation = range.item as LinkAnnotation
                // A UrlLink goes to its listener when it has one; otherwise the URL is opened, and
                // an IllegalArgumentException from openUri ends the click silently.
                if (annotation is UrlLink) {
                    val listener = annotation.listener
                    if (listener != null) {
                        (listener as LinkClickHandler).onClick(annotation)
                    } else {
                        try {
                            handler.openUri(annotation.url)
                        } catch (e: IllegalArgumentException) {
                        }
                    }
                } else if (annotation is ClickableLink) {
                    // A ClickableLink without a listener does nothing, and other annotation types
                    // are ignored.
                    val listener = annotation.listener
                    if (listener != null) {
                        (listener as LinkClickHandler).onClick(annotation)
                    }
                }
                return Unit
            }
            5 -> {
                // Returns whatever ConnectPlan.a gives for the pinner, handshake and address.
                return ConnectPlan.a(
                    f0 as CertificatePinner,
                    f1 as Handshake,
                    f2 as Address
                )
            }
            6 -> {
                val scope = f0 as RecordingScope
                val counter = f1 as AtomicCounter
                val ref = f2 as Ref.IntRef
                // The scope is released before the counter is touched.
                scope.release()
                val bits = counter.state
                val element = ref.element
                var current: Int
                // Decrements only while bits 27..30 still hold the expected value.
                do {
                    current = bits.get()
                } while (!bits.compareAndSet(current, if ((current ushr 27 and 0xf) == element) current - 1 else current))
                return Unit
            }
            7 -> {
                val dialog = f0 as DialogController
                val onDone = f1 as Function0<*>
                (f2 as MutableState<Any?>).value = true
                // The state is set to true before the dialog is dismissed and onDone runs.
                dialog.dismiss()
                onDone.invoke()
                return Unit
            }
            8 -> {
                val holder = f2 as Holder
                // Joins both conflicting values and the name of the field descriptor held by the
                // holder, with the closing quote passed as its own argument.
                return StringBuilders.build(
                    StringBuilder("Attempting to assign conflicting values '").append(f0)
                        .append("' and '").append(f1).append("' to field '"),
                    (holder.value as FieldDescriptor).name,
                    '\''
                )
            }
            9 -> {
                val style = f0 as IconStyle
                val pressed: State<*> = f1 as MutableState<*>
                val selected: State<*> = f2 as MutableState<*>
                // Returns the default style when pressed is true or selected holds any non-null
                // Int; only when neither holds is the captured style kept.
                return if ((pressed.value as Boolean) || (selected.value as Int?) != null) IconStyle.DEFAULT else style
            }
            else -> {
                val node = f0 as ScrollIntoViewNode
                val target = f1 as ScrollTarget
                val spec = f2 as ScrollSpec
                // Each pass rereads the state's vector rather than keeping one snapshot.
                val requests = node.pendingRequests
                // Resumes the newest requests whose bounds are already visible.
                while (true) {
                    val vector = requests.value as MutableVector<*>
                    var size = vector.size
                    if (size == 0) {
                        break
                    }
                    if (size == 0) {
                        throw NoSuchElementException("MutableVector is empty.")
                    }
                    // Points at the last element, the newest request.
                    size--
                    val bounds = (vector.content[size] as BoundsRequest).currentBounds.invoke() as Rect?
                    if (bounds != null && !ScrollIntoViewNode.isVisible(node, bounds, 0L, 0L, 3)) {
                        // A request whose bounds are null is treated as satisfied and resumed.
                        break
                    }
                    val current = requests.value as MutableVector<*>
                    (current.removeAt(current.size - 1) as BoundsRequest).continuation.resumeWith(Result.success(Unit))
                }
                if (node.trackingFocus) {
                    val focused = node.focusedBounds.invoke() as Rect?
                    if (focused != null && ScrollIntoViewNode.isVisible(node, focused, 0L, 0L, 3)) {
                        // Focus tracking stops once the focused bounds are visible.
                        node.trackingFocus = false
                    }
                }
                // The destination is recomputed after the satisfied requests are removed, so it
                // reflects only the requests still pending.
                target.value = ScrollIntoViewNode.computeDestination(node, spec, 0L)
                return Unit
            }
        }
    }
}
