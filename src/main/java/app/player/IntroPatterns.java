/*
 * Holds case-insensitive regular expressions that classify segment titles as opening, ending,
 * credits, recap, intro or post-credits. All patterns except postCreditsRegex are anchored to the
 * whole string, with surrounding whitespace allowed.
 */
package app.player;

import kotlin.text.Regex;
import kotlin.text.RegexOption;

public abstract class IntroPatterns {
    public static final Regex endingRegex;
    public static final Regex introRegex;
    public static final Regex postCreditsRegex;
    /**
     * Matches, for example, "OP", "Opening Theme" or "op 2", since an optional suffix and trailing
     * digits are allowed.
     */
    public static final Regex openingRegex = new Regex("^\\s*(op(ening)?)(\\s*(credits|theme))?\\s*\\d*\\s*$", RegexOption.IGNORE_CASE);
    public static final Regex creditsRegex = new Regex("^\\s*(end|closing)?\\s*credits\\s*$", RegexOption.IGNORE_CASE);
    public static final Regex recapRegex = new Regex("^\\s*(recap|previously(\\s+on.*)?)\\s*$", RegexOption.IGNORE_CASE);

    static {
        RegexOption regexOption = RegexOption.IGNORE_CASE;
        endingRegex = new Regex("^\\s*(ed|ending)(\\s*(credits|theme))?\\s*\\d*\\s*$", regexOption);
        introRegex = new Regex("^\\s*intro\\s*$", regexOption);
        // Unanchored, so it matches anywhere in a title, for example "Mid-credits scene".
        postCreditsRegex = new Regex("(post|mid|after)[\\s-]credits", regexOption);
    }
}
