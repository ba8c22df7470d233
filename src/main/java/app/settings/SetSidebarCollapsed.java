/*
 * Immutable AccountItem carrying a collapsed flag and compared by value on that flag alone.
 */
package app.settings;

public final class SetSidebarCollapsed extends AccountItem {
    public final boolean collapsed;

    public SetSidebarCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SetSidebarCollapsed)) {
            return false;
        }
        return this.collapsed == ((SetSidebarCollapsed) obj).collapsed;
    }

    @Override
    public final int hashCode() {
        // The hash is 1231 for true and 1237 for false, matching equals.
        return Boolean.hashCode(this.collapsed);
    }

    @Override
    public final String toString() {
        return "SetSidebarCollapsed(collapsed=" + this.collapsed + ")";
    }
}
