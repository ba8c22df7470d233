/*
 * Marker type for the outcomes of a poll; SlowDown implements it.
 */
package app.sync;

public interface PollResult {
}
