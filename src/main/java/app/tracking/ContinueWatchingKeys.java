/*
 * Gives each content id a short key that stays the same for the life of the process. Ids are
 * lowercased with the root locale, so "ABC" and "abc" get the same key. Keys live in a concurrent
 * map next to an atomic counter that numbers them.
 */
package app.tracking;

import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;



// Assigns each content id (case-insensitive) a stable key of the form "cw-N".
public final class ContinueWatchingKeys {
   public static final ConcurrentHashMap<String, String> cache;
   public static final AtomicInteger counter;
   public static final ContinueWatchingKeys INSTANCE;

   static {
      ContinueWatchingKeys instance = new ContinueWatchingKeys();
      INSTANCE = instance;
      cache = new ConcurrentHashMap();
      counter = new AtomicInteger();
   }

   private ContinueWatchingKeys() {
   }

   public static final String getCacheKey(String contentId) {
      java.util.Objects.requireNonNull(contentId, "contentId");
      Locale locale = Locale.ROOT;
      contentId = contentId.toLowerCase(locale);
      String cached = cache.get(contentId);
      if (cached != null) {
         return cached;
      } else {
         // The first new id gets "cw-1" and the next gets "cw-2". When two threads race on the
         // same id, both take a number but only one is stored, so the numbers can have gaps.
         String created = "cw-" + counter.incrementAndGet();
         // putIfAbsent makes every caller return the key stored first, even one that lost the
         // race.
         cached = cache.putIfAbsent(contentId, created);
         String result;
         if (cached == null) {
            result = created;
         } else {
            result = cached;
         }

         return result;
      }
   }
}
