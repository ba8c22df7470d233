// Stand-in for b1, the minified androidx.compose.foundation text SingleSelectionLayout (filed under this package by the
// renaming): the one selectable (d) a selection covers and whether the start handle moves (b).
package io.sentry.android.core

import androidx.datastore.preferences.protobuf.o_2
import app.ui.effects.SelectionCrossing

class b1(@JvmField val b: Boolean, @JvmField val d: o_2) {
    /** Whether the start offset lies after the end. */
    fun e(): SelectionCrossing = when {
        d.b < d.c -> SelectionCrossing.NOT_CROSSED
        d.b > d.c -> SelectionCrossing.CROSSED
        else -> SelectionCrossing.COLLAPSED
    }
}
