/*
 * Equality and hashCode depend only on message, so two errors with the same text compare equal and
 * hash alike.
 */
package ui.catalog

// Paging state carrying an error message.
class ErrorState(
    val message: String,
) : CatalogPagingState {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ErrorState) {
            return false
        }
        if (message != other.message) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return message.hashCode()
    }

    override fun toString(): String {
        return "Error(message=$message)"
    }
}
