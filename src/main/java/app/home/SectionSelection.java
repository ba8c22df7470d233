/*
 * Mutable selection record starting with no section key and both indexes at 0; SectionSelectAction
 * overwrites all three on each selection.
 */
package app.home;

public final class SectionSelection {
    public String sectionKey;
    public int lastIndex;
    public int index;

    public SectionSelection() {
        this.sectionKey = null;
        this.index = 0;
        this.lastIndex = 0;
    }
}
