/*
 * Modifier node that serves context-menu entries and placement. On attach it marks its
 * AddonManagerHolder Attached and registers itself there, and on detach it resets both. data()
 * returns a derived state computed from this node. Positions come from positionProvider, and the
 * last good rectangle is reused when the node is detached or the provider returns null.
 */
package app.ui.nodes;

import app.dispatch.DispatchFunction0;

import g1.ComposerKt;
import g1.DerivedState;

import androidx.compose.ui.geometry.Rect;

import kotlinx.coroutines.Job;

import app.ui.AuthState2;
import app.sync2.SyncPullLambda;
import app.ui.effects.DynamicListEntry;

import o0.EmptyState;

import pb.AddonManagerHolder;

import s0.DataSource2;

import u2.ItemPayload;

import w2.ChannelSyncManager;
import w2.ModifierNode;

public final class ContextMenuNode extends ModifierNode implements ChannelSyncManager, DataSource2 {
    public AddonManagerHolder dataHolder;
    public SyncPullLambda interactionSource;
    public Job job;
    public DynamicListEntry contextMenuFlags;
    public final DerivedState cachedData;
    public AuthState2 positionProvider;
    /**
     * Last rectangle the provider returned, and Rect.ZERO until the first successful lookup.
     */
    public Rect cachedPosition = Rect.ZERO;

    public ContextMenuNode(AddonManagerHolder addonManagerHolder, SyncPullLambda syncPullLambda, DynamicListEntry dynamicListEntry, AuthState2 authState2) {
        this.dataHolder = addonManagerHolder;
        this.interactionSource = syncPullLambda;
        this.contextMenuFlags = dynamicListEntry;
        this.positionProvider = authState2;
        // derivedStateOf caches the computed entries and recomputes them only when state it read
        // changes.
        this.cachedData = ComposerKt.derivedStateOf(new DispatchFunction0(this, 27));
    }

    @Override
    public final void onAttach() {
        AddonManagerHolder addonManagerHolder = this.dataHolder;
        addonManagerHolder.state = AnimationVector1D.Attached;
        addonManagerHolder.node = this;
    }

    @Override
    public final void onDetach() {
        AddonManagerHolder addonManagerHolder = this.dataHolder;
        addonManagerHolder.state = AnimationVector1D.Detached;
        // Cleared so the holder no longer refers to a detached node.
        addonManagerHolder.node = null;
    }

    @Override // s0.DataSource2
    public final EmptyState data() {
        return (EmptyState) this.cachedData.getValue();
    }

    @Override // s0.DataSource2
    public final long getContextMenuOffset(ItemPayload layoutCoordinates) {
        // The offset is the origin of the placement rectangle.
        return getContextMenuPosition(layoutCoordinates).origin();
    }

    @Override // s0.DataSource2
    public final Rect getContextMenuPosition(ItemPayload itemPayload) {
        if (!this.isAttached) {
            return this.cachedPosition;
        }
        // Example: if a rect R was stored earlier and the provider now returns null, R is returned
        // again.
        Rect geometryRect = (Rect) this.positionProvider.invoke(itemPayload);
        if (geometryRect == null) {
            return this.cachedPosition;
        }
        this.cachedPosition = geometryRect;
        return geometryRect;
    }
}
