/*
 * Value object carrying a single count as a SettingsScreensKt subtype. Equality and hashCode
 * depend only on count, so two instances with the same count compare equal and hash alike.
 */
package app.settings;

public final class GenerateLibraryItems extends SettingsScreensKt {
    public final int count;

    public GenerateLibraryItems(int i) {
        this.count = i;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Any non-GenerateLibraryItems, including null, is unequal before the count compare is
        // reached.
        if (!(obj instanceof GenerateLibraryItems)) {
            return false;
        }
        GenerateLibraryItems generateLibraryItems = (GenerateLibraryItems) obj;
        return this.count == generateLibraryItems.count;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.count);
    }

    @Override
    public final String toString() {
        return g.e_2.j(this.count, "GenerateLibraryItems(count=", ")");
    }
}
