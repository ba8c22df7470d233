/*
 * Immutable PersistEvent carrying one chapter index; two instances are equal exactly when their
 * indexes match, and the hash and text form follow that same single field.
 */
package app.player;

public final class OnSelectChapter extends PersistEvent {
    public final int index;

    public OnSelectChapter(int index) {
        this.index = index;
    }

    public final int getIndex() {
        return this.index;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OnSelectChapter)) {
            return false;
        }
        // Any other PersistEvent subtype, or null, fails the instanceof test and is unequal.
        return this.index == ((OnSelectChapter) obj).index;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.index);
    }

    @Override
    public final String toString() {
        return g.e_2.j(this.index, "OnSelectChapter(index=", ")");
    }
}
