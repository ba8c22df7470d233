/*
 * Playback event carrying an amplification amount in db, with equality and hashing based only on
 * that int.
 */
package app.player;

public final class SetAudioAmplificationEvent extends PlaybackEvent {
    public final int db;

    public SetAudioAmplificationEvent(int db) {
        this.db = db;
    }

    public final int getDb() {
        return this.db;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SetAudioAmplificationEvent)) {
            return false;
        }
        return this.db == ((SetAudioAmplificationEvent) obj).db;
    }

    @Override
    public final int hashCode() {
        // Equals db itself, so db 6 hashes to 6, consistent with equals.
        return Integer.hashCode(this.db);
    }

    @Override
    public final String toString() {
        // The label passed to ListHashUtils.wrap is OnSetAudioAmplificationDb, not the class name.
        return app.activity.result.ListHashUtils.wrap(this.db, "OnSetAudioAmplificationDb(db=", ")");
    }
}
