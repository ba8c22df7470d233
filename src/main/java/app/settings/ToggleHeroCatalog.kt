/*
 * An AccountItem carrying one catalog key, with equals, hashCode and toString written out so that
 * instances with the same key compare equal and hash alike.
 */
package app.settings

class ToggleHeroCatalog(
    val catalogKey: String
) : AccountItem() {
    override fun equals(obj: Any?): Boolean {
        if (this === obj) return true
        if (obj !is ToggleHeroCatalog) return false
        if (catalogKey != obj.catalogKey) return false
        return true
    }

    override fun hashCode(): Int {
        return catalogKey.hashCode()
    }

    override fun toString(): String {
        return "ToggleHeroCatalog(catalogKey=$catalogKey)"
    }
}
