/*
 * Two process-wide synchronized maps with weak keys, so an entry goes away once its key is no
 * longer strongly reachable.
 */
package app.subtitle;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import app.player2.AssHandler;

public abstract class ClassKeyedCache {
   public static final Map cache = Collections.synchronizedMap(new WeakHashMap<>());
   public static final Map secondaryCache = Collections.synchronizedMap(new WeakHashMap<>());

   /**
    * Null is ignored, and only the first map is touched.
    */
   public static void evict(AssHandler handler) {
      if (handler == null) {
         return;
      }
      cache.remove(handler);
   }
}
