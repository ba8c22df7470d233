package app.sync4

/** Index the server screens start from; the activity component's key map touches it. */
@JvmField
val defaultIndex = 0
