package app.privavia

/** A PrivaVia answer whose body does not have the shape the parser needs. */
class ListParseException : Exception("Unexpected PrivaVia response")
