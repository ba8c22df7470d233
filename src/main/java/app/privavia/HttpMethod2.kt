package app.privavia

/** The HTTP methods the PrivaVia API is called with; [name] is the method sent. */
enum class HttpMethod2 {
    GET,
    POST,
    PUT,
    DELETE,
}
