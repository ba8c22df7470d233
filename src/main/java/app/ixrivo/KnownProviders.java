/*
 * Holds one static set of eight lowercase provider id strings shared across the program.
 */
package app.ixrivo;

import java.util.Set;

import kotlin.collections.SetsKt;

public abstract class KnownProviders {
   public static final Set<String> PROVIDER_IDS = SetsKt.setOf(new String[]{"tmdb", "tvdb", "mal", "anidb", "anilist", "kitsu", "ixrivo", "imdb"});
}
