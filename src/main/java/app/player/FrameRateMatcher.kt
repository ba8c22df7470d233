package app.player

/** Matches the display's refresh rate to the video's frame rate. */
class FrameRateMatcher
