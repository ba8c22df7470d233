/*
 * Modifier node that only stores a replaceable SwitchLambda scope.
 */
package app.ui.nodes;

import app.player.SwitchLambda;

import w2.ChannelSyncManager;
import w2.ModifierNode;

public final class ScopeHolder extends ModifierNode implements ChannelSyncManager {
    public SwitchLambda scope;
}
