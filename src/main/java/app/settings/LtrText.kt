package app.settings

/**
 * The text set apart as left-to-right (Unicode's left-to-right isolate around it), so a signed number
 * such as "-250ms" keeps its sign in front inside right-to-left text.
 */
fun String.wrapLtr(): String = "\u2066$this\u2069"
