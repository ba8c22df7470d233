/*
 * PersistEvent holding one direction flag, forward; instances compare, hash and print by that flag
 * alone, so there are exactly two distinct values.
 */
package app.player;

public final class OnSkipChapter extends PersistEvent {
    public final boolean forward;

    public OnSkipChapter(boolean forward) {
        this.forward = forward;
    }

    public final boolean getForward() {
        return this.forward;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OnSkipChapter)) {
            return false;
        }
        // Equality rests only on forward, so any two skip events in the same direction behave as
        // one key in a set or map.
        return this.forward == ((OnSkipChapter) obj).forward;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.forward);
    }

    @Override
    public final String toString() {
        return androidx.datastore.preferences.protobuf.n_2.i("OnSkipChapter(forward=", ")", this.forward);
    }
}
