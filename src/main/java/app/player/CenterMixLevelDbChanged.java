/*
 * Value event extending PersistEvent that holds a single int, db. equals and hashCode look only at
 * db, so two instances with the same db compare equal and hash alike, whatever object created
 * them.
 */
package app.player;


public final class CenterMixLevelDbChanged extends PersistEvent {
    public final int db;

    public CenterMixLevelDbChanged(int db) {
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
        return (obj instanceof CenterMixLevelDbChanged) && this.db == ((CenterMixLevelDbChanged) obj).db;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.db);
    }

    @Override
    public final String toString() {
        return g.e_2.j(this.db, "OnSetCenterMixLevelDb(db=", ")");
    }
}
