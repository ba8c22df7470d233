package playback

/**
 * What one step of the MP4 probe asks for next: a header at an offset (HeaderNeeded) or the
 * media data found (MdatFound).
 */
abstract class ParseResult
