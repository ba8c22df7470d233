/*
 * Wraps one int strength as an immutable AccountItem whose equality and hash depend only on that
 * value, so two instances with the same strength compare equal.
 */
package app.settings;



public final class SetCardDepthEdgeStrength extends AccountItem {
    public final int strength;

    public SetCardDepthEdgeStrength(int strength) {
        this.strength = strength;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The class is final, so instanceof here matches only exact SetCardDepthEdgeStrength
        // instances.
        return (obj instanceof SetCardDepthEdgeStrength) && this.strength == ((SetCardDepthEdgeStrength) obj).strength;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Uses the same int as equals, keeping equal objects' hashes equal.
        return Integer.hashCode(this.strength);
    }

    @Override // java.lang.Object
    public final String toString() {
        return g.e_2.j(this.strength, "SetCardDepthEdgeStrength(strength=", ")");
    }
}
