/*
 * Checked exception type with no message, fields or methods of its own.
 */
package app.content;

public final class ExtractionException extends Exception {
}
