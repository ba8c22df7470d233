/*
 * Carries one subtitle-bold choice as a PlaybackEvent that compares by value: two events with the
 * same bold flag are equal and share Boolean.hashCode, so they count as one in sets and maps.
 */
package app.player;

import androidx.datastore.preferences.protobuf.n_2;

public final class OnSetSubtitleBold extends PlaybackEvent {
    public final boolean bold;

    public OnSetSubtitleBold(boolean bold) {
        this.bold = bold;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OnSetSubtitleBold)) {
            return false;
        }
        return this.bold == ((OnSetSubtitleBold) obj).bold;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.bold);
    }

    @Override
    public final String toString() {
        return n_2.i("OnSetSubtitleBold(bold=", ")", this.bold);
    }
}
