/*
 * Declares no members and, being abstract, cannot be instantiated directly.
 */
package app.player;

public abstract class SubtitleUnavailableSwitchMap {
}
