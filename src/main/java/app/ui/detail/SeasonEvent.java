package app.ui.detail;

/**
 * Base type of the season events.
 */
public abstract class SeasonEvent {
}
