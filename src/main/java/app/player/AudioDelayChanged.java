/*
 * Value event that carries an audio delay in milliseconds. Equality and hashing depend only on
 * delayMs, so two events with the same delay compare equal and hash alike.
 */
package app.player;

public final class AudioDelayChanged extends PersistEvent {
    /**
     * Stored exactly as given; the constructor does no range check, so negative values are kept.
     */
    public final int delayMs;

    public AudioDelayChanged(int i) {
        this.delayMs = i;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AudioDelayChanged)) {
            return false;
        }
        return this.delayMs == ((AudioDelayChanged) obj).delayMs;
    }

    public final int getDelayMs() {
        return this.delayMs;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.delayMs);
    }

    @Override
    public final String toString() {
        return g.e_2.j(this.delayMs, "OnSetAudioDelayMs(delayMs=", ")");
    }
}
