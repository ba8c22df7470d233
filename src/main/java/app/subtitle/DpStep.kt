package app.subtitle

/**
 * How AlignmentHelper.alignCues reached a cell: the start cell, a matched group of cues, or one
 * reference or target cue left unmatched.
 */
internal enum class DpStep {
    START,
    GROUP,
    SKIP_REFERENCE,
    SKIP_TARGET,
}
