package app.list.items;

import coroutines2.ModelHolder;

import ui.ModifierElement;

/**
 * Holds a state object together with an int selector.
 */
public final class KeyedSlotFactory implements ModifierElement {

    public final ModelHolder state;
    /**
     * Set only by the constructor and never changed.
     */
    public final int kind;

    public KeyedSlotFactory(ModelHolder state, int kind) {
        this.kind = kind;
        this.state = state;
    }
}
