/*
 * Value object that carries a target position in milliseconds and can serve as a
 * StallRecoveryAction. Equality and hashing depend only on that single long.
 */
package app.player;

public final class SeekPastBufferedEdge extends ComposableHost implements StallRecoveryAction {
    public final long targetMs;

    public SeekPastBufferedEdge(long j) {
        this.targetMs = j;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SeekPastBufferedEdge)) {
            return false;
        }
        return this.targetMs == ((SeekPastBufferedEdge) obj).targetMs;
    }

    @Override
    public final int hashCode() {
        // Long.hashCode XORs the high and low 32 bits, so equal targets always give equal hashes.
        return Long.hashCode(this.targetMs);
    }

    @Override
    public final String toString() {
        // m9.a5_2.g receives the target together with the prefix and closing labels.
        return m9.a5_2.g(this.targetMs, "SeekPastBufferedEdge(targetMs=", ")");
    }
}
