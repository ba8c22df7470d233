/*
 * Clock function returning System.currentTimeMillis, kept as a swappable function value.
 */
package app.ixrivo

val CurrentTimeMillisFunction: () -> Long = System::currentTimeMillis
