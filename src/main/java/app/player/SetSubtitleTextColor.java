/*
 * A PersistEvent that carries a subtitle text color as an int. It is compared by that int alone,
 * so two events with the same color are equal.
 */
package app.player;

public final class SetSubtitleTextColor extends PersistEvent {
    public final int color;

    public SetSubtitleTextColor(int color) {
        this.color = color;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof SetSubtitleTextColor) && this.color == ((SetSubtitleTextColor) obj).color;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.color);
    }

    @Override
    public final String toString() {
        // The label printed is OnSetSubtitleTextColor, which differs from the class name.
        return g.e_2.j(this.color, "OnSetSubtitleTextColor(color=", ")");
    }
}
