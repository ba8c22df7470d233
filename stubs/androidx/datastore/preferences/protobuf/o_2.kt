// Stand-in for o_2, the minified androidx.compose.foundation text SelectableInfo (filed under this package by the
// renaming): a selectable's id (a), its raw start (b), end (c) and previous (d) handle offsets, and its layout (e).
package androidx.datastore.preferences.protobuf

import app.ui.effects.AnchorInfo
import h3.ResultHolder

class o_2(
    @JvmField val a: Long,
    @JvmField val b: Int,
    @JvmField val c: Int,
    @JvmField val d: Int,
    @JvmField val e: ResultHolder,
) {
    /** The anchor at [offset] in this selectable. */
    fun b(offset: Int): AnchorInfo = AnchorInfo(e.directionAt(offset), offset, a)
}
