package app.util

/** An info value on one line: its line breaks become " · ", as the stream info panel joins a description's lines. */
fun formatInfoValue(value: String): String = value.replace("\n", " \u00b7 ")
