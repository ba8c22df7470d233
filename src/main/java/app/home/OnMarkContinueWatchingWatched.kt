/*
 * Home event that carries one continue-watching item and no other data.
 */
package app.home

data class OnMarkContinueWatchingWatched(val item: ContinueWatchingItem) : HomeEvent() {
}
