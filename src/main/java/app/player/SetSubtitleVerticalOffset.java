/*
 * PlaybackEvent carrying one integer offset, compared and hashed by that value alone.
 */
package app.player;

public final class SetSubtitleVerticalOffset extends PlaybackEvent {
    public final int offset;

    public SetSubtitleVerticalOffset(int i) {
        this.offset = i;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SetSubtitleVerticalOffset)) {
            return false;
        }
        return this.offset == ((SetSubtitleVerticalOffset) obj).offset;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.offset);
    }

    @Override
    public final String toString() {
        // The label given for the string form reads OnSetSubtitleVerticalOffset, not the class
        // name, so searches of text output must use that label.
        return g.e_2.j(this.offset, "OnSetSubtitleVerticalOffset(offset=", ")");
    }
}
