/*
 * Holds one compiled regex for spotting season and episode numbers in titles, chosen by a kind
 * code.
 */
package playback;

import kotlin.text.Regex;

public final class EpisodePattern {
    public final int kind;
    public final Regex regex;

    public EpisodePattern(int kind) {
        this.kind = kind;
        // 1: season/episode markers (S01E02), 2: "1x02" form, otherwise an episode-only marker (E02, Ep02)
        switch (kind) {
            case 1:
                this.regex = new Regex("(?i)(S)\\s*(\\d{1,3})\\s*(E)\\s*(\\d{1,4})");
                break;
            case 2:
                // The lookbehind stops matches inside longer numbers, so 720x480 gives no match
                // while 1x02 gives groups 1 and 02.
                this.regex = new Regex("(?<!\\d)(\\d{1,2})[xX](\\d{1,4})");
                break;
            default:
                this.regex = new Regex("(?i)\\b(E[Pp]?)[.\\s]?(\\d{1,4})\\b");
                break;
        }
    }
}
