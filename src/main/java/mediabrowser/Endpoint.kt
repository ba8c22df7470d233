package mediabrowser

/** An endpoint: path plus (optional) static query parameters. */
internal data class Endpoint(val path: String, val query: Map<String, String> = emptyMap())
