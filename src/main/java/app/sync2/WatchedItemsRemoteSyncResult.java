/*
 * Value object holding the outcome of one watched-items remote sync: items upserted, items
 * deleted, whether a snapshot was used and whether local items were kept. equals, hashCode and
 * toString all cover the same four fields, so equal results hash alike and print alike.
 */
package app.sync2;

import util2.HashCombiner;

public final class WatchedItemsRemoteSyncResult {
    public final int deletedItems;
    public final boolean preservedLocalItems;
    public final int upsertedItems;
    public final boolean usedSnapshot;

    /**
     * The parameters follow the field order: the two counts first, then the two flags.
     */
    public WatchedItemsRemoteSyncResult(int upsertedItems, int deletedItems, boolean usedSnapshot, boolean preservedLocalItems) {
        this.upsertedItems = upsertedItems;
        this.deletedItems = deletedItems;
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
        if (!(obj instanceof WatchedItemsRemoteSyncResult)) {
            return false;
        }
        WatchedItemsRemoteSyncResult watchedItemsRemoteSyncResult = (WatchedItemsRemoteSyncResult) obj;
        if (this.upsertedItems != watchedItemsRemoteSyncResult.upsertedItems) {
            return false;
        }
        if (this.deletedItems != watchedItemsRemoteSyncResult.deletedItems) {
            return false;
        }
        if (this.usedSnapshot != watchedItemsRemoteSyncResult.usedSnapshot) {
            return false;
        }
        return this.preservedLocalItems == watchedItemsRemoteSyncResult.preservedLocalItems;
    }

    public int hashCode() {
        // Starts from upsertedItems times 31 (for example 3 gives 93) and mixes in deletedItems
        // and usedSnapshot with multiplier 31. It then adds Boolean.hashCode of
        // preservedLocalItems, which is 1231 for true and 1237 for false.
        return Boolean.hashCode(this.preservedLocalItems) + HashCombiner.mixBoolean(HashCombiner.mixInt(this.deletedItems, Integer.hashCode(this.upsertedItems) * 31, 31), 31, this.usedSnapshot);
    }

    public String toString() {
        // The helper writes the class label together with the two count labels and values; the
        // appends that follow add the flags and the closing parenthesis.
        StringBuilder indexed = ComposeHelpers.buildIndexed(this.upsertedItems, "WatchedItemsRemoteSyncResult(upsertedItems=", ", deletedItems=", ", usedSnapshot=", this.deletedItems);
        indexed.append(this.usedSnapshot);
        indexed.append(", preservedLocalItems=");
        indexed.append(this.preservedLocalItems);
        indexed.append(')');
        return indexed.toString();
    }
}
