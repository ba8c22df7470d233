package ui.catalog

/** What the entity browse screen shows: loading, its data (SuccessState) or an error (ErrorState). */
sealed interface ViewState

/** The name ErrorState gives the same paging state. */
typealias CatalogPagingState = ViewState
