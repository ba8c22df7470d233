/*
 * Event object carrying one int direction. Equality and hashing depend only on direction, so two
 * events built with the same value, for example direction 1, compare equal and share a hash.
 */
package app.ui.detail;

public final class AdvanceCommentOverlayEvent extends DetailEvent {
    public final int direction;

    public final int getDirection() {
        return this.direction;
    }

    public AdvanceCommentOverlayEvent(int direction) {
        this.direction = direction;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return (other instanceof AdvanceCommentOverlayEvent) && this.direction == ((AdvanceCommentOverlayEvent) other).direction;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.direction);
    }

    @Override
    public final String toString() {
        return g.e_2.j(this.direction, "OnAdvanceCommentOverlay(direction=", ")");
    }
}
