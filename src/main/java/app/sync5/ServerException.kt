/*
 * Carries an error kind, and a null message becomes the kind's name, such as "NOT_FOUND".
 */
package app.sync5

class ServerException(message: String?, val failure: ErrorKind) : Exception(message ?: failure.name)
