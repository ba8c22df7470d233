package tracking

/** What the player scrobbles to the tracking services. */
class ScrobbleItem
