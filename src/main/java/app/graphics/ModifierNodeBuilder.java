/*
 * Builds ChannelSyncManager nodes around functions and reports density and font scale from a
 * swappable DensityProvider.
 */
package app.graphics;

import kotlin.jvm.functions.Function1;

import unit.ActionTarget;

public final class ModifierNodeBuilder implements ActionTarget {
    public ChannelSyncManager node;
    /**
     * Defaults to the shared 1.0 density scope until a caller assigns another provider.
     */
    public DensityProvider scope = DefaultDensityScope.instance;

    public final ChannelSyncManager createNode(Function1 function1) {
        return attachNode(new ThrottledAction(0, function1));
    }

    public final ChannelSyncManager attachNode(Function1 function1) {
        ChannelSyncManager requestDetector = new ChannelSyncManager();
        requestDetector.function = function1;
        // Each call replaces the previously stored node, so only the latest one is kept.
        this.node = requestDetector;
        return requestDetector;
    }

    @Override public final float getDensity() {
        return this.scope.getDensity().getDensity();
    }

    @Override public final float getFontScale() {
        return this.scope.getDensity().getFontScale();
    }
}
