/*
 * Forwards layer creation and release to a replaceable parent GraphicsContext while remembering
 * every layer it created. Layers accumulate in pending until flushPending hands each back through
 * releaseLayer. setParent flushes first, so pending layers go back to the parent that made them
 * before the parent is swapped.
 */
package app.graphics;

import canvas.GraphicsContext;

import collection.ObjectBuffer;
import collection.ObjectLists;

import internal.Checks;

import layer.GraphicsLayer;

public final class GraphicsContextHolder implements GraphicsContext {
    /**
     * Created on the first createLayer with capacity 1, then cleared rather than discarded on each
     * flush.
     */
    public ObjectBuffer pending;
    public GraphicsContext parent;

    @Override
    public final void releaseLayer(GraphicsLayer node) {
        GraphicsContext parent = this.parent;
        // Without a parent, the release is dropped and nothing happens.
        if (parent != null) {
            parent.releaseLayer(node);
        }
    }

    @Override
    public final GraphicsLayer createLayer() {
        GraphicsContext parent = this.parent;
        if (parent == null) {
            Checks.throwIllegalState("GraphicsContext not provided");
        }
        GraphicsLayer node = parent.createLayer();
        ObjectBuffer list = this.pending;

        if (list == null) {
            Object[] emptyItems = ObjectLists.EMPTY;
            list = new ObjectBuffer(1);
        }

        list.add(node);
        this.pending = list;

        return node;
    }

    public final GraphicsContext getParent() { return parent; }

    public final void flushPending() {
        ObjectBuffer list = pending;
        if (list != null) {
            Object[] items = list.items;
            int size = list.size;
            for (int i = 0; i < size; i++) {
                releaseLayer((GraphicsLayer) items[i]);
            }
            list.clear();
        }
    }

    public final void setParent(GraphicsContext parent) {
        flushPending();
        this.parent = parent;
    }
}
