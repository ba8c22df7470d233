/*
 * Modifier node that records an anchor item for context-menu placement. updateState stores the
 * latest item in anchorValue, and ContextMenuPositionProvider later reads it to compute menu
 * offsets. The constructor delegates pointer input to a PointerInputHandler built around an
 * AnimationState that refers back to this node.
 */
package app.ui.nodes;

import app.ui.AnimationState;
import app.ui.effects.KitsuMappingService;

import g1.ComposerKt;
import g1.EmptyMarker;
import g1.LazyValue;

import q2.PartyHost;
import q2.PointerInputHandler;
import q2.SearchResult;

import w2.CatalogItem;
import w2.ChannelSyncManager;
import w2.ModifierNode;
import w2.PositionAwareNode;

public final class AnchorState extends ModifierNode implements ChannelSyncManager, PositionAwareNode {
    public KitsuMappingService textState;
    /**
     * Holds null until the first updateState call, and asking ContextMenuPositionProvider for an
     * offset before then throws.
     */
    public final LazyValue anchorValue;

    public AnchorState(KitsuMappingService kitsuMappingService) {
        this.textState = kitsuMappingService;
        ComposerKt.prepareState();
        EmptyMarker emptyMarker = EmptyMarker.INSTANCE;
        this.anchorValue = new LazyValue(null, emptyMarker);
        AnimationState animationState = new AnimationState(this, 1);
        SearchResult searchResult = PartyHost.defaultResult;
        delegate(new PointerInputHandler(null, null, animationState));
    }

    @Override
    public final void updateState(CatalogItem catalogItem) {
        this.anchorValue.setValue(catalogItem);
    }
}
