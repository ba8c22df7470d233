package app.ui.library

/**
 * What the person page (cast_detail) shows: nothing loaded yet ([PersonDetailIdle]), a loaded
 * person ([PersonDetailSuccess]) or a failed load ([ErrorResult], its message shown with a retry).
 * PersonDetailViewModel starts in [PersonDetailIdle].
 */
public sealed interface PersonDetailState

/** The person page before its load has produced a result. */
public object PersonDetailIdle : PersonDetailState {
  override fun toString(): String = "Idle"
}

/** The same state under the name the error result implements. */
typealias LibraryUiState = PersonDetailState
