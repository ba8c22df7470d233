/*
 * A LinkedHashMap whose constructor picks one of two key types and a size cap. The three-argument
 * constructor sets mode 0, for String keys and at most 64 entries. The no-argument constructor
 * sets mode 1, for io.sentry.g_2 keys and at most 32. Inserts go through LinkedHashMap unchanged.
 * The overridden reads and removals ignore keys of the other type.
 */
package app.player;

import app.activity.result.ListHashUtils;
import java.util.LinkedHashMap;
import java.util.Map;

// Bounded access-ordered map; lookups only check stored values and always answer null.
public final class FilteredLinkedMap extends LinkedHashMap {
   /**
    * 0 selects String keys and the 64-entry cap. Any other value selects io.sentry.g_2 keys and
    * the 32-entry cap.
    */
   public final int mode;

   /**
    * Uses the LinkedHashMap defaults, so entries keep insertion order.
    */
   public FilteredLinkedMap() {
      super();
      this.mode = 1;
   }

   /**
    * The parameters arrive as (loadFactor, initialCapacity, accessOrder) and are reordered to
    * match LinkedHashMap's (capacity, loadFactor, accessOrder) constructor.
    */
   public FilteredLinkedMap(float loadFactor, int initialCapacity, boolean accessOrder) {
      super(initialCapacity, loadFactor, accessOrder);
      this.mode = 0;
   }

   /**
    * A key of the wrong type answers false without the table being consulted.
    */
   public boolean containsKey(Object key) {
      switch (this.mode) {
         case 0:
            boolean hasName;
            if (key instanceof String) {
               String name = (String)key;
               hasName = super.containsKey(name);
            } else {
               hasName = false;
            }

            return hasName;
         default:
            boolean hasSid;
            if (key instanceof io.sentry.g_2) {
               io.sentry.g_2 sid = (io.sentry.g_2)key;
               hasSid = super.containsKey(sid);
            } else {
               hasSid = false;
            }

            return hasSid;
      }
   }

   /**
    * Both modes answer false for every value.
    */
   public boolean containsValue(Object value) {
      switch (this.mode) {
         case 0:
            return false;
         default:
            return false;
      }
   }

   public Object get(Object key) {
      switch (this.mode) {
         case 0:
            // In mode 0, a String key mapped to a non-null value raises ClassCastException. A
            // missing key, a null value or a non-String key gives null.
            if (key instanceof String && super.get((String)key) != null) {
               throw new ClassCastException();
            }

            return null;
         default:
            if (key instanceof io.sentry.g_2) {
               ListHashUtils.checkValue(super.get((io.sentry.g_2)key));
            }

            return null;
      }
   }

   /**
    * A key of the mode's type gets null whatever default was given. Any other key gets
    * defaultValue back.
    */
   public Object getOrDefault(Object key, Object defaultValue) {
      switch (this.mode) {
         case 0:
            if (key instanceof String) {
               String name = (String)key;
               ListHashUtils.checkValue(defaultValue);
               defaultValue = null;
               ListHashUtils.checkValue(super.getOrDefault(name, null));
            }

            return defaultValue;
         default:
            if (key instanceof io.sentry.g_2) {
               io.sentry.g_2 sid = (io.sentry.g_2)key;
               ListHashUtils.checkValue(defaultValue);
               defaultValue = null;
               ListHashUtils.checkValue(super.getOrDefault(sid, null));
            }

            return defaultValue;
      }
   }

   public boolean remove(Object key, Object value) {
      switch (this.mode) {
         case 0:
            return false;
         default:
            return false;
      }
   }

   /**
    * A matching entry is still removed from the table, but the return value is null in both modes.
    */
   public Object remove(Object key) {
      switch (this.mode) {
         case 0:
            if (key instanceof String) {
               ListHashUtils.checkValue(super.remove((String)key));
            }

            return null;
         default:
            if (key instanceof io.sentry.g_2) {
               ListHashUtils.checkValue(super.remove((io.sentry.g_2)key));
            }

            return null;
      }
   }

   /**
    * LinkedHashMap calls this after each insert, and returning true drops the eldest entry. So in
    * mode 0 a 65th String entry evicts one and leaves 64; in mode 1 the 33rd evicts one and leaves
    * 32.
    */
   public boolean removeEldestEntry(Map.Entry eldest) {
      switch (this.mode) {
         case 0:
            return super.size() > 64;
         default:
            return super.size() > 32;
      }
   }
}
