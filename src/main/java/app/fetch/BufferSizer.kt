package app.fetch

/**
 * The owner of grantFor(size), which asks a socket for a receive buffer and returns the size granted:
 * the no-arg app.dispatch.FunctionRefAdapter is that bound reference, and its variant 2 runs it.
 */
object BufferSizer
