// Only a frame for the last kind of app.ui2.CatalogRowClick (CatalogRowClick.java) moved aside unchanged: it needs
// app.settings.CatalogItemRow and u1.r_2, which no file of the tree holds; the class and method lines around it are
// only a frame.
package app.ui2;

import app.settings.CatalogItemRow;
import u1.r_2;

import kotlin.Unit;

final class CatalogRowClickPending {
   static Object invokePending(CatalogRowClick self) {
      switch(self.kind) {
      // Toggles item.value in selection. extra may be null, meaning there is no limit.
      default: {
         Integer limit = (Integer)self.extra;
         CatalogItemRow item = (CatalogItemRow)self.source;
         r_2 selection = (r_2)self.target;
         // Removal ignores the limit, so a selection above it can still shrink.
         if (self.selected) {
            selection.remove(item.value);
            return Unit.INSTANCE;
         } else {
            // Adds only while the optional limit is not reached
            if (limit == null || selection.size() < limit) {
               selection.add(item.value);
            }

            return Unit.INSTANCE;
         }
      }
      }
   }
}
