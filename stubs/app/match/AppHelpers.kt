// PLACEHOLDER: stands in for app.match.AppHelpers (src/main/java/app/match/AppHelpers.kt, left out: R8-merged helper bag) with the one member ChannelRecommendationManager calls, copied from it; delete this file when that class comes into the build.
package app.match

abstract class AppHelpers {
    companion object {
        @JvmStatic
        fun isNextEpisodeId(value: String?, contentId: String): Boolean {
            val prefix = "wn_$contentId"
            if (value == prefix) return true
            if (value == null || !value.startsWith("${prefix}_s")) return false

            // This skips the "_s" that follows the prefix. For contentId "tt1", "wn_tt1_s2e5" and
            // "wn_tt1" both match. "wn_tt1_se5" fails because there are no season digits,
            // "wn_tt1_s2e" fails because there are no episode digits, and "wn_tt1_s2x5" fails
            // because no 'e' is found.
            val markerSeason = prefix.length + 2
            val markerEp = value.indexOf('e', markerSeason)
            // The search for 'e' starts after "_s", so an 'e' inside contentId is never taken as
            // the episode marker. The 'e' must have at least one character before it and at least
            // one after it.
            if (markerEp <= markerSeason || markerEp >= value.length - 1) return false

            for (cp in markerSeason until markerEp) {
                if (!value[cp].isDigit()) return false
            }
            for (cp in (markerEp + 1) until value.length) {
                if (!value[cp].isDigit()) return false
            }

            return true
        }
    }
}
