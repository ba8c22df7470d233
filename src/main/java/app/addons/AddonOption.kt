package app.addons

/** An addon the sources panel's filter row can pick: its [id] (the filter key) and the [name] it shows. */
data class AddonOption(val id: String, val name: String)
