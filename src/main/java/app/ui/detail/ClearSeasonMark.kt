package app.ui.detail

/**
 * The comment overlay closed (its third action beside the two [AdvanceCommentOverlayEvent] steps,
 * which resets the step direction to 0): no comment stays open.
 */
object ClearSeasonMark : DetailEvent()
