/*
 * Declares no members; being abstract, it cannot be instantiated directly.
 */
package app.player;

public abstract class HqSwitchMap {
}
