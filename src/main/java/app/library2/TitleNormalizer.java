/*
 * Builds a title key by trimming whitespace, removing one leading "the", "an" or "a" plus
 * whitespace in any case, then passing the result with Locale.ROOT to
 * HashCombiner.toLowerCaseChecked.
 */
package app.library2;

import java.util.Locale;

import kotlin.text.Regex;
import kotlin.text.RegexOption;
import kotlin.text.StringsKt;

import util2.HashCombiner;

public abstract class TitleNormalizer {
	public static final Regex yearRegex = new Regex("\\b(19|20)\\d{2}\\b");
	public static final Regex articleRegex = new Regex("^(the|an|a)\\s+", RegexOption.IGNORE_CASE);
	
	public static final String normalizeTitle(String title) {
		String trimmed = StringsKt.trim(title).toString();
		String withoutArticles = articleRegex.replace(trimmed, "");
		Locale locale = Locale.ROOT;
		return HashCombiner.toLowerCaseChecked(locale, "ROOT", withoutArticles, locale, "toLowerCase(...)");
	}
}
