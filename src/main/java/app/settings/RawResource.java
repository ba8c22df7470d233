/*
 * Identifies a resource by a single int id. equals and hashCode depend on resId alone, so two
 * instances with the same id are equal and hash to that id.
 */
package app.settings;

import app.activity.result.ListHashUtils;

public final class RawResource implements ResourceSource {
    public final int resId;

    public RawResource(int i) {
        this.resId = i;
    }

    public boolean equals(Object obj) {
        return this == obj || ((obj instanceof RawResource) && this.resId == ((RawResource) obj).resId);
    }

    public int hashCode() {
        return Integer.hashCode(this.resId);
    }

    public String toString() {
        return ListHashUtils.concat(this.resId, "Raw(resId=", ")");
    }
}
