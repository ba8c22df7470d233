/*
 * Exposes System.currentTimeMillis as a function value returning wall-clock milliseconds.
 */
package app.fetch

val TIME_SOURCE: () -> Long = System::currentTimeMillis
