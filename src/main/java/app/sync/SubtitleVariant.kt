package app.sync

/** A subtitle the server delivers as its own file ([url]), with its stream index, name and language. */
data class SubtitleVariant(val index: Int, val title: String?, val language: String?, val url: String)
