/*
 * Value object holding the outcome of one watch-progress remote sync: entries upserted, entries
 * deleted, whether a snapshot was used and whether local items were kept. equals, hashCode and
 * toString all cover the same four fields, so equal results hash alike and print alike.
 */
package app.sync2;

import util2.HashCombiner;

public final class WatchProgressRemoteSyncResult {
    public final int deletedEntries;
    public final boolean preservedLocalItems;
    public final int upsertedEntries;
    public final boolean usedSnapshot;

    /**
     * The parameter order matches the field order: two counts first, then the two flags.
     */
    public WatchProgressRemoteSyncResult(int upsertedEntries, int deletedEntries, boolean usedSnapshot, boolean preservedLocalItems) {
        this.upsertedEntries = upsertedEntries;
        this.deletedEntries = deletedEntries;
        this.usedSnapshot = usedSnapshot;
        this.preservedLocalItems = preservedLocalItems;
    }

    /**
     * Two results are equal only when both counts and both flags match; the checks stop at the
     * first difference.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WatchProgressRemoteSyncResult)) {
            return false;
        }
        WatchProgressRemoteSyncResult watchProgressRemoteSyncResult = (WatchProgressRemoteSyncResult) obj;
        if (this.upsertedEntries != watchProgressRemoteSyncResult.upsertedEntries) {
            return false;
        }
        if (this.deletedEntries != watchProgressRemoteSyncResult.deletedEntries) {
            return false;
        }
        if (this.usedSnapshot != watchProgressRemoteSyncResult.usedSnapshot) {
            return false;
        }
        return this.preservedLocalItems == watchProgressRemoteSyncResult.preservedLocalItems;
    }

    public int hashCode() {
        // Starts from upsertedEntries times 31 (for example 4 gives 124) and mixes in
        // deletedEntries and usedSnapshot with multiplier 31. It then adds Boolean.hashCode of
        // preservedLocalItems, which is 1231 for true and 1237 for false, so every compared field
        // affects the hash.
        return Boolean.hashCode(this.preservedLocalItems) + HashCombiner.mixBoolean(HashCombiner.mixInt(this.deletedEntries, Integer.hashCode(this.upsertedEntries) * 31, 31), 31, this.usedSnapshot);
    }

    public String toString() {
        // The helper writes the class label together with the two count labels and values; the
        // appends that follow add the flags and the closing parenthesis.
        StringBuilder indexed = ComposeHelpers.buildIndexed(this.upsertedEntries, "WatchProgressRemoteSyncResult(upsertedEntries=", ", deletedEntries=", ", usedSnapshot=", this.deletedEntries);
        indexed.append(this.usedSnapshot);
        indexed.append(", preservedLocalItems=");
        indexed.append(this.preservedLocalItems);
        indexed.append(')');
        return indexed.toString();
    }
}
