/*
 * A suspending function object that returns the Boolean it receives, unchanged.
 */
package app.home

class BooleanFlagLambda : suspend (Boolean) -> Boolean {
  override suspend fun invoke(flag: Boolean): Boolean = flag
}
