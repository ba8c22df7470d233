/*
 * Immutable event that carries a seek target position; two instances are equal exactly when their
 * positions match, and the hash is Long.hashCode of that position.
 */
package app.player;

import app.sync2.ComposeHelpers;

public final class SeekToAction extends PersistEvent {
    public final long position;

    public SeekToAction(long position) {
        this.position = position;
    }

    public final long getPosition() {
        return this.position;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // instanceof also rejects null, so equals(null) returns false.
        if (!(other instanceof SeekToAction)) {
            return false;
        }
        return this.position == ((SeekToAction) other).position;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.position);
    }

    @Override
    public final String toString() {
        return ComposeHelpers.formatLong(this.position, "OnSeekTo(position=", ")");
    }
}
