/*
 * Value object holding the outcome counts and flags of one library remote sync. It covers upserts
 * and deletes applied locally, upserts and deletes pushed, whether a snapshot was used and whether
 * local items were kept. equals, hashCode and toString all cover the same six fields, so instances
 * can serve as map keys or be compared in tests.
 */
package app.sync2;

import app.graphics.StringHelpers;
import util2.HashCombiner;

public final class LibraryRemoteSyncResult {
    public final int appliedDeletes;
    public final int appliedUpserts;
    public final boolean preservedLocalItems;
    public final int pushedDeletes;
    public final int pushedUpserts;
    public final boolean usedSnapshot;

    /**
     * The parameter order differs from the field order: pushedDeletes comes last, after the two
     * booleans. Callers passing positional arguments must follow this signature, or counts
     * silently land in the wrong field.
     */
    public LibraryRemoteSyncResult(int appliedUpserts, int appliedDeletes, int pushedUpserts, boolean usedSnapshot, boolean preservedLocalItems, int pushedDeletes) {
        this.appliedUpserts = appliedUpserts;
        this.appliedDeletes = appliedDeletes;
        this.pushedUpserts = pushedUpserts;
        this.pushedDeletes = pushedDeletes;
        this.usedSnapshot = usedSnapshot;
        this.preservedLocalItems = preservedLocalItems;
    }

    /**
     * Two results are equal only when all four counts and both flags match; the checks return
     * false at the first mismatch.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LibraryRemoteSyncResult)) {
            return false;
        }
        LibraryRemoteSyncResult libraryRemoteSyncResult = (LibraryRemoteSyncResult) obj;
        if (this.appliedUpserts != libraryRemoteSyncResult.appliedUpserts) {
            return false;
        }
        if (this.appliedDeletes != libraryRemoteSyncResult.appliedDeletes) {
            return false;
        }
        if (this.pushedUpserts != libraryRemoteSyncResult.pushedUpserts) {
            return false;
        }
        if (this.pushedDeletes != libraryRemoteSyncResult.pushedDeletes) {
            return false;
        }
        if (this.usedSnapshot != libraryRemoteSyncResult.usedSnapshot) {
            return false;
        }
        return this.preservedLocalItems == libraryRemoteSyncResult.preservedLocalItems;
    }

    public int hashCode() {
        // Folds every field that equals compares, so equal results always hash alike. It starts
        // from appliedUpserts times 31 (for example 2 gives 62) and mixes in appliedDeletes,
        // pushedUpserts, pushedDeletes and usedSnapshot with multiplier 31. It then adds
        // Boolean.hashCode of preservedLocalItems, which is 1231 for true and 1237 for false.
        return Boolean.hashCode(this.preservedLocalItems) + HashCombiner.mixBoolean(HashCombiner.mixInt(this.pushedDeletes, HashCombiner.mixInt(this.pushedUpserts, HashCombiner.mixInt(this.appliedDeletes, Integer.hashCode(this.appliedUpserts) * 31, 31), 31), 31), 31, this.usedSnapshot);
    }

    public String toString() {
        // The label text and the first values are split across two helper calls, fed in the order
        // the labels appear. The appends that follow add the two flags and the closing
        // parenthesis.
        StringBuilder indexed = ComposeHelpers.buildIndexed(this.appliedUpserts, "LibraryRemoteSyncResult(appliedUpserts=", ", appliedDeletes=", ", pushedUpserts=", this.appliedDeletes);
        StringHelpers.appendIntPair(indexed, this.pushedUpserts, ", pushedDeletes=", this.pushedDeletes, ", usedSnapshot=");
        indexed.append(this.usedSnapshot);
        indexed.append(", preservedLocalItems=");
        indexed.append(this.preservedLocalItems);
        indexed.append(')');
        return indexed.toString();
    }
}
