/*
 * One function object serving two unrelated jobs picked by kind. Kinds 0 and 1 react to a
 * BoolState: when it is set, they store the index in one state, set the other to false and report
 * the index to a callback. Kind 2 is a visitor called for each child element while walking EBML
 * data in bytes. It keeps the unsigned value of one element in result and turns each matching
 * nested element into a CueEntry appended to entries.
 */
package app.player

import androidx.compose.runtime.MutableState
import app.media.CueEntry
import app.media.EbmlChildReader
import app.media.EbmlElement
import app.media.EbmlReader
import kotlin.Unit
import kotlin.jvm.internal.Ref
import state.BoolState

class StateSelectionHandler private constructor(
    private val kind: Int,
    private val index: Int,
    private val holder: Any?,
    private val payload: Any?,
    private val items: Any?,
) : (Any?) -> Any? {

    constructor(
        index: Int,
        holder: (Int) -> Unit,
        payload: MutableState<Any?>,
        items: MutableState<Any?>,
        kind: Int,
    ) : this(kind, index, holder, payload, items)

    /**
     * Fixes kind to 2; index is then passed to dataEnd for each child instead of being reported to
     * a callback.
     */
    constructor(
        result: Ref.ObjectRef<Any?>,
        bytes: ByteArray,
        index: Int,
        entries: ArrayList<Any?>,
    ) : this(2, index, result, bytes, entries)

    override fun invoke(value: Any?): Any? {
        when (kind) {
            0, 1 -> {
                // When the BoolState is not set, no state changes and no callback runs.
                if (!(value as BoolState).current()) return Unit
                (payload as MutableState<Any?>).value = index
                (items as MutableState<Any?>).value = false
                (holder as (Int) -> Unit)(index)

                return Unit
            }
            else -> {
                val result = holder as Ref.ObjectRef<Any?>
                val bytes = payload as ByteArray
                val entries = items as MutableCollection<Any?>
                val child = value as EbmlElement
                // Collects the value of element 179 and the entries nested in element 183.
                val id = child.id
                if (id == 179L) {
                    // result is overwritten on each match, so after the walk it holds the last
                    // such value read.
                    result.element = EbmlReader.readUnsigned(bytes, child)
                } else if (id == 183L) {
                    val end = child.dataEnd(index)
                    // A null end skips the element without adding an entry.
                    if (end != null) {
                        val track = Ref.ObjectRef<Int?>()
                        val position = Ref.ObjectRef<Long?>()
                        // EbmlChildReader writes the track number and position it finds into the
                        // two refs while this element's own children are walked.
                        EbmlReader.forEachChild(bytes, child.dataStart, end, EbmlChildReader(track, bytes, position, 0))
                        val trackNumber = track.element
                        // An entry needs a track number; the position may stay null and is stored
                        // that way.
                        if (trackNumber != null) {
                            entries.add(CueEntry(trackNumber, position.element))
                        }
                    }
                }

                return Unit
            }
        }
    }
}
