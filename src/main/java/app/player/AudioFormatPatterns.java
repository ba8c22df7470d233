/*
 * Holds three case-insensitive Kotlin regexes, built once in the static initializer, that find
 * DTS-HD MA, DTS:X and HDR10+ tags in text.
 */
package app.player;

import kotlin.text.Regex;
import kotlin.text.RegexOption;

public abstract class AudioFormatPatterns {
    public static final Regex hdr10PlusPattern;
    public static final Regex dtsHdMaPattern;
    public static final Regex dtsXPattern;

    static {
        RegexOption option = RegexOption.IGNORE_CASE;
        // Matches "DTS-HD.MA", "dtshd ma" or "Master Audio"; the separator before "ma" is optional
        // and may be a space, dot, underscore or hyphen.
        dtsHdMaPattern = new Regex("dts-?hd[ ._-]?ma\\b|master[ ._-]?audio", option);
        dtsXPattern = new Regex("\\bdts[ ._:-]?x\\b", option);
        // The plus is escaped, so "HDR10+" matches and plain "HDR10" does not.
        hdr10PlusPattern = new Regex("\\bhdr10\\+", option);
    }
}
