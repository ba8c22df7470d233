/*
 * An AccountItem that carries one int coverage value and equals another instance exactly when the
 * two values match.
 */
package app.settings;

public final class SetCardDepthEdgeCoverage extends AccountItem {
    public final int coverage;

    public SetCardDepthEdgeCoverage(int i) {
        this.coverage = i;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SetCardDepthEdgeCoverage)) {
            return false;
        }
        return this.coverage == ((SetCardDepthEdgeCoverage) obj).coverage;
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode returns the value itself, so a coverage of 40 hashes to 40 and a
        // negative value hashes to itself.
        return Integer.hashCode(this.coverage);
    }

    @Override
    public final String toString() {
        return g.e_2.j(this.coverage, "SetCardDepthEdgeCoverage(coverage=", ")");
    }
}
