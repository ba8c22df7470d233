/*
 * Serves as an empty measured result. Whatever kind it is built with, both sizes are 0, the
 * alignment map is empty and placing children does nothing. kind only distinguishes instances.
 */
package app.list.items;

import java.util.Map;

import kotlin.collections.MapsKt;

import measure.DynamicListEntry;

/**
 * Returns 0 for both sizes, an empty map, and places nothing.
 */
public final class PartyHost implements DynamicListEntry {

    public final int kind;

    /**
     * Assigned in the constructor from MapsKt.emptyMap for every kind, and returned by
     * alignmentLines without copying.
     */
    public final Map map;

    private void emptyHook() {
    }

    private void otherEmptyHook() {
    }

    public PartyHost(int kind) {
        this.kind = kind;
        switch (kind) {
            case 1:
                this.map = MapsKt.emptyMap();
                break;
            default:
                this.map = MapsKt.emptyMap();
                break;
        }
    }

    @Override
    public Map alignmentLines() {
        switch (this.kind) {
            case 0:
                return this.map;
            default:
                return this.map;
        }
    }

    @Override
    public int width() {
        switch (this.kind) {
            case 0:
                return 0;
            default:
                return 0;
        }
    }

    @Override
    public int height() {
        switch (this.kind) {
            case 0:
                return 0;
            default:
                return 0;
        }

    }

    @Override
    public void placeChildren() {
        // Reads kind but places nothing for any value.
        int kind = this.kind;
    }
}
