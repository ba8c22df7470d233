package app.discover

/** The discover grid's last card: more pages queued, one to ask for, one loading, or none. */
enum class DiscoverLoadMoreState { Pending, Available, Loading, Hidden }
