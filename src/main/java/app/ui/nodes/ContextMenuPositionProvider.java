/*
 * Context-menu data source anchored to an AnchorState. Its entries come from buildSnapshot run on
 * the anchor node. The menu offset is the anchor's recorded item position plus the fixed offset,
 * mapped into the caller's coordinates.
 */
package app.ui.nodes;

import c0.Logger2;

import androidx.compose.ui.geometry.Rect;

import kotlin.KotlinNothingValueException;

import o0.EmptyState;

import s0.DataSource2;

import u2.ItemPayload;

import u6.DisplayUtils;

public final class ContextMenuPositionProvider implements DataSource2 {
    public final AnchorState anchorState;
    public final long offset;

    public ContextMenuPositionProvider(AnchorState anchorState, long j) {
        this.anchorState = anchorState;
        this.offset = j;
    }

    @Override // s0.DataSource2
    public final EmptyState data() {
        return ContextMenuHelpers.buildSnapshot(this.anchorState);
    }

    @Override // s0.DataSource2
    public final long getContextMenuOffset(ItemPayload itemPayload) {
        ItemPayload itemPayload2 = (ItemPayload) this.anchorState.anchorValue.getValue();
        if (itemPayload2 != null) {
            // Converts offset from the anchor item's space into itemPayload's space.
            return itemPayload.localPositionOf(itemPayload2, this.offset);
        }
        Logger2.throwIllegalState("Tried to open context menu before the anchor was placed.");
        throw new KotlinNothingValueException();
    }

    @Override // s0.DataSource2
    public final Rect getContextMenuPosition(ItemPayload itemPayload) {
        // Builds the rectangle from the computed offset and 0L.
        return DisplayUtils.toRect(getContextMenuOffset(itemPayload), 0L);
    }
}
