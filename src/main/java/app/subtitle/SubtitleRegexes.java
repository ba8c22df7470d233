/*
 * Shared regexes for matching subtitle style names and ASS override tags.
 */
package app.subtitle;

import kotlin.text.Regex;

public abstract class SubtitleRegexes {
   /**
    * Keywords are lowercase and must be bounded by a non-letter or the string edge, with no case
    * flag, so "op1" matches but "Signs" only matches after lowercasing.
    */
   public static final Regex STYLE_SIGN_PATTERN = new Regex("(?:^|[^a-z])(?:signs?|songs?|lyrics?|karaoke|kara|kfx|fx|op|ed|opening|ending|insert|romaji|kanji|title|eyecatch|preview|next|logo|credits?|staff|notes?|tl ?note|typeset|ts|ruby|furigana|screen|text)(?:$|[^a-z])");
   public static final Regex TRACK_TYPE_PATTERN = new Regex("(?:^|[^a-z])(?:default|main|dialog|dialogue|dial|italics?|flashback|thoughts?|internal|narrat\\w*|overlap|top|alt|sub|subs|subtitles?)(?:$|[^a-z])");
   public static final Regex OVERRIDE_TAG_PATTERN = new Regex("\\\\(?:pos|move|org|i?clip)\\s*\\(|\\\\t\\s*\\(|\\\\p[1-9]|\\\\[kK][fo]?\\d|\\\\fr[xyz]?-?\\d|\\\\fa[xy]");
}
