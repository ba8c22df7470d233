/*
 * Each instance runs one of many small lambda bodies chosen by caseIndex, casting its single
 * argument to the type that body needs, so a wrong argument type throws ClassCastException. The
 * bodies map a tab to its key, filter zip entries, rewrite a regex match, build date, time and
 * UTC-offset formats, and set navigation, pop-up and focus options. Format bodies nest by building
 * new instances with other indices: time case 6 uses 7 and 8, and 8 uses 9; offset case 15 uses 17
 * and 18, and 18 uses 10, which uses 13; case 16 uses 19 and 20, 20 uses 11, 11 uses 12 and 12
 * uses 14. Any index above 28 or below 0 falls to the focus body.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.library

import com.sysalin.tv.domain.model.LibraryListTab

import dateformat.DateBuilder
import dateformat.FractionBuilder
import dateformat.IsoDateBuilder
import dateformat.LocalTimeBuilder
import dateformat.OptionalBuilder
import dateformat.UtcOffsetBuilder
import dateformat.ZuluBuilder

import focus.FocusOptions

import formatstructure.FractionTerm

import navigation.NavigateOptions
import navigation.PopUpOptions

import okio.internal.ZipEntry

import util2.HashCombiner

// One lambda body per index; nested lambdas reuse this class with another index.
class DispatchFunction1(val caseIndex: Int) : (Any?) -> Any? {
    /**
     * Cases 0 to 3 return a value: a key, a Boolean or a String; every other body only configures
     * its argument and returns Unit.
     */
    override fun invoke(p1: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val p0 = p1 as LibraryListTab
                return p0.key
            }
            1 -> {
                // okio's resource file system keeps a jar entry unless it is a class file.
                return !(p1 as ZipEntry).canonicalPath.name.endsWith(".class", ignoreCase = true)
            }
            2 -> {
                // okio's zip reader keeps every entry by default.
                p1 as ZipEntry
                return true
            }
            3 -> {
                val p0 = p1 as MatchResult
                // Picks the result from which groups took part in the match: group 5 first, then
                // group 4, otherwise the match without its first character.
                val groups = p0.groups
                var p: String
    
                // The size check keeps get(5) in range when the pattern has fewer groups; if group
                // 5 matched "xy", the result is "x".
                p = if (groups.size > 5 && groups.get(5) != null) {
                    ((groups.get(5))!!)
                    .value.get(0).toString()
                } else {
                    if (groups.get(4) != null) {
                      p0.value
                    } else {
                      // Drops the leading character, so a match "ab" gives "b", which is then
                      // combined with "&".
                      val f4 = p0.value.substring(1)
                      HashCombiner.combine("&", f4)
                    }
                }
    
                return p
            }
            4 -> {
                // Year, month and day follow each other with no separators between them.
                val p0 = p1 as DateBuilder
                p0.year()
                p0.monthNumber()
                p0.day()
                return Unit
            }
            5 -> {
                val p0 = p1 as DateBuilder
                // Same fields as case 4, but separated by dashes.
                p0.year()
                p0.char('-')
                p0.monthNumber()
                p0.char('-')
                p0.day()
                return Unit
            }
            6 -> {
                val p0 = p1 as LocalTimeBuilder
                p0.hour()
                p0.char(':')
                p0.minute()
                // Case 8 adds the seconds part, while case 7 adds nothing and is the entry in the
                // alternatives array, so both a time with seconds and one without are covered.
                p0.alternativeParsing(arrayOf(DispatchFunction1(7)), DispatchFunction1(8))
                return Unit
            }
            7 -> {
                val p0 = p1 as LocalTimeBuilder
                // Adds no fields; this is the seconds-free alternative that case 6 uses.
                return Unit
            }
            8 -> {
                val p0 = p1 as LocalTimeBuilder
                p0.char(':')
                p0.second()
                // The fraction from case 9 is optional, and the first argument passed with it is
                // empty.
                p0.optional("", DispatchFunction1(9))
                return Unit
            }
            9 -> {
                val p0 = p1 as LocalTimeBuilder
                p0.char('.')
                (p0 as OptionalBuilder).appendFraction(FractionTerm(FractionBuilder()))
                return Unit
            }
            10 -> {
                val p0 = p1 as UtcOffsetBuilder
                p0.offsetHours()
                p0.char(':')
                p0.offsetMinutes()
                // Hours and minutes are required with a colon between them; the colon-seconds part
                // from case 13 is optional.
                p0.optional("", DispatchFunction1(13))
                return Unit
            }
            11 -> {
                val p0 = p1 as UtcOffsetBuilder
                p0.offsetHours()
                // No separators here: hours, then an optional minutes section, and seconds only
                // inside that section, through case 14.
                p0.optionalSection(DispatchFunction1(12))
                return Unit
            }
            12 -> {
                val p0 = p1 as UtcOffsetBuilder
                p0.offsetMinutes()
                p0.optionalSection(DispatchFunction1(14))
                return Unit
            }
            13 -> {
                val p0 = p1 as UtcOffsetBuilder
                p0.char(':')
                p0.offsetSeconds()
                return Unit
            }
            14 -> {
                val p0 = p1 as UtcOffsetBuilder
                p0.offsetSeconds()
                return Unit
            }
            15 -> {
                val p0 = p1 as UtcOffsetBuilder
                // The lower-case literal from case 17 is the alternative; case 18 gives the
                // colon-separated offset from case 10, which may also be written as "Z".
                p0.alternativeParsing(arrayOf(DispatchFunction1(17)), DispatchFunction1(18))
                return Unit
            }
            16 -> {
                val p0 = p1 as UtcOffsetBuilder
                // Same shape as case 15, but the offset inside case 20 uses the separator-less
                // layout of case 11.
                p0.alternativeParsing(arrayOf(DispatchFunction1(19)), DispatchFunction1(20))
                return Unit
            }
            17 -> {
                val p0: ZuluBuilder = p1 as UtcOffsetBuilder
                p0.literal("z")
                return Unit
            }
            18 -> {
                val p0 = p1 as UtcOffsetBuilder
                p0.optional("Z", DispatchFunction1(10))
                return Unit
            }
            19 -> {
                val p0: ZuluBuilder = p1 as UtcOffsetBuilder
                p0.literal("z")
                return Unit
            }
            20 -> {
                val p0 = p1 as UtcOffsetBuilder
                p0.optional("Z", DispatchFunction1(11))
                return Unit
            }
            21 -> {
                val p0 = p1 as IsoDateBuilder
                p0.year()
                p0.char('-')
                p0.monthNumber()
                return Unit
            }
            22 -> {
                val p0 = p1 as NavigateOptions
                // Pops back to the stream route pattern, inclusively per case 23, so that entry is
                // removed as well; single-top keeps a second copy of the destination from being
                // stacked.
                p0.popUpTo("stream/{videoId}/{contentType}/{title}?poster={poster}&backdrop={backdrop}&logo={logo}&season={season}&episode={episode}&episodeName={episodeName}&genres={genres}&year={year}&contentId={contentId}&contentName={contentName}&runtime={runtime}&manualSelection={manualSelection}&returnToDetailOnBack={returnToDetailOnBack}&returnToHomeOnBack={returnToHomeOnBack}&startFromBeginning={startFromBeginning}&contentLanguage={contentLanguage}&profileId={profileId}", DispatchFunction1(23))
                p0.launchSingleTop = true
                return Unit
            }
            23 -> {
                val p0 = p1 as PopUpOptions
                p0.inclusive = true
                return Unit
            }
            24 -> {
                val p0 = p1 as NavigateOptions
                // Cases 24 to 26 have identical bodies.
                p0.launchSingleTop = true
                return Unit
            }
            25 -> {
                val p0 = p1 as NavigateOptions
                p0.launchSingleTop = true
                return Unit
            }
            26 -> {
                val p0 = p1 as NavigateOptions
                p0.launchSingleTop = true
                return Unit
            }
            27 -> {
                (p1 as PopUpOptions).saveState = false
                return Unit
            }
            28 -> {
                val p0 = p1 as PopUpOptions
                // Cases 27 and 28 differ only in the saveState value they set.
                p0.saveState = true
                return Unit
            }
            else -> {
                (p1 as FocusOptions).canFocus = false
                return Unit
            }
        }
    }
}
