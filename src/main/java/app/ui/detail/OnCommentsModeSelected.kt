/*
 * Event carrying the sort field chosen as the comments mode.
 */
package app.ui.detail

data class OnCommentsModeSelected(val mode: CatalogSortField) : DetailEvent()
