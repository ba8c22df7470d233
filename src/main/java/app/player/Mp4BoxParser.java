/*
 * Walks the children of an EbmlElement inside a byte array and reads small unsigned integer fields
 * from them. parseBoxes reads headers one after another, from the parent's data offset to its end,
 * with the end clamped to the array length. readFlagBox takes the first child with a given id and
 * turns its value into a boolean through readUnsignedValue. readUnsignedValue decodes a payload of
 * 1 to 8 bytes. Unreadable headers and payload sizes outside 1 to 8 give a shorter or empty list,
 * the default flag or null.
 */
package app.player;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;
import playback.EbmlElement;
import playback.EbmlTools;

public abstract class Mp4BoxParser {
   public static List<EbmlElement> parseBoxes(byte[] data, EbmlElement parent) {
      Long parentEnd = parent.endPosition();
      List<EbmlElement> boxes;
      // A parent whose end position is unknown yields an empty list.
      if (parentEnd != null) {
         long start = parent.dataOffset();
         // A parent that claims to extend past the buffer is read only up to the bytes present.
         // For example, end 500 with 300 bytes gives a limit of 300.
         long limit = RangesKt.coerceAtMost((long)parentEnd, (long)data.length);
         ArrayList<EbmlElement> children = new ArrayList<>();
         long offset = start;

         // stop at the first child that is unreadable or leaves the parent's bounds
         while(offset < limit) {
            EbmlElement child = EbmlTools.readElementHeader(offset, data);
            if (child == null) {
               break;
            }

            Long childEnd = child.endPosition();
            if (childEnd == null) {
               break;
            }

            long childEndValue = childEnd;
            // The childEndValue <= offset test also stops a child that ends at or before its own
            // start, which would otherwise never advance offset.
            if (childEnd > limit || childEndValue <= offset) {
               break;
            }

            children.add(child);
            offset = childEndValue;
         }

         boxes = children;
      } else {
         boxes = CollectionsKt.emptyList();
      }

      return boxes;
   }

   public static boolean readFlagBox(byte[] data, EbmlElement parent, long id, boolean defaultValue) {
      Iterator iterator = ((Iterable)parseBoxes(data, parent)).iterator();

      Object match;
      while(true) {
         if (iterator.hasNext()) {
            match = iterator.next();
            if (((EbmlElement)match).id != id) {
               continue;
            }
         } else {
            match = null;
         }
         break;
      }

      // No matching child, or a payload outside 1 to 8 bytes, returns defaultValue. Any nonzero
      // value means true.
      if (match != null) {
         Long value = readUnsignedValue(data, (EbmlElement)match);
         if (value != null) {
            boolean flag = value != 0L;
            return flag;
         }
      }

      return defaultValue;
   }

   public static Long readUnsignedValue(byte[] data, EbmlElement element) {
      long size = element.dataSize;
      Long value;
      // Sizes of 0 or above 8 give null, since a long holds at most 8 bytes.
      if (1L <= size && size < 9L) {
         long offset = element.dataOffset();
         int size2 = (int)size;
         size = 0L;

         // big-endian unsigned integer of 1 to 8 bytes
         for(int i = 0; i < size2; ++i) {
            // For example, bytes 0x01 0x2C give (1 << 8) | 44 = 300. The & 255 stops negative
            // bytes from sign-extending. An 8-byte payload with its top bit set comes out as a
            // negative long.
            size = size << 8 | (long)data[(int)(offset + (long)i)] & 255L;
         }

         value = size;
      } else {
         value = null;
      }

      return value;
   }
}
