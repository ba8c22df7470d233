/*
 * Holds one library shelf's key and title, with an optional catalog row and an optional error
 * kind.
 */
package app.library2

import app.sync5.ErrorKind
import com.sysalin.tv.domain.model.CatalogRow

data class LibraryServerShelf(
    val key: String,
    val title: String,
    val row: CatalogRow? = null,
    val failure: ErrorKind? = null,
)
