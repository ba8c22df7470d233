/*
 * Error state for the library screen; toString prints it as Error(message=...).
 */
package app.ui.library

internal data class ErrorResult(
    val message: String,
) : LibraryUiState {
    override fun toString(): String = "Error(message=$message)"
}
