/*
 * IllegalStateException subtype, so handlers catching IllegalStateException also catch it.
 */
package app.ixrivo

class IxrivoStateException(message: String): IllegalStateException(message)
