package app.tracking

/**
 * A list a tracker moves a title to: [apiValue] is how a sync target names it (matched without
 * case), [listName] the list's name in a list-move request ("to"). The entries are the lists the
 * Ixrivo status moves name (app.ixrivo.WatchStatus), under the same wire names.
 */
enum class Destination(val apiValue: String, val listName: String) {
    PLAN_TO_WATCH("plantowatch", "plantowatch"),
    WATCHING("watching", "watching"),
    COMPLETED("completed", "completed"),
    ON_HOLD("hold", "hold"),
    DROPPED("dropped", "dropped"),
}
