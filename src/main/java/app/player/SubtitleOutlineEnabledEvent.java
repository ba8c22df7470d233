/*
 * Event holding a single flag. Two instances are equal exactly when their enabled values match,
 * the hash follows Boolean.hashCode, and toString passes the label text and the flag to n_2.i.
 */
package app.player;

public final class SubtitleOutlineEnabledEvent extends PersistEvent {
    public final boolean enabled;

    public SubtitleOutlineEnabledEvent(boolean z) {
        this.enabled = z;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof SubtitleOutlineEnabledEvent) && this.enabled == ((SubtitleOutlineEnabledEvent) obj).enabled;
    }

    @Override
    public final int hashCode() {
        // Consistent with equals: equal flags always give equal hashes.
        return Boolean.hashCode(this.enabled);
    }

    @Override
    public final String toString() {
        return androidx.datastore.preferences.protobuf.n_2.i("OnSetSubtitleOutlineEnabled(enabled=", ")", this.enabled);
    }
}
