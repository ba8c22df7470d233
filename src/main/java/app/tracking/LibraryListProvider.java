package app.tracking;

import com.sysalin.tv.domain.model.LibraryListPrivacy;

import java.util.List;

import app.sync.DispatchContinuation;
import app.sync.InvokeContinuation;
import sync.ListItemsContinuation;
import app.sync.MultiArgContinuation;

public interface LibraryListProvider {
   Object createList(String name, String description, LibraryListPrivacy privacy, InvokeContinuation continuation);

   Object getListItems(String listId, ListItemsContinuation continuation);

   TrackingCapabilities getCapabilities();

   /**
    * The default throws UnsupportedOperationException. Providers that can reorder must override
    * it, and callers must expect failure otherwise.
    */
   default Object reorderLists(List lists, DispatchContinuation continuation) {
      throw new UnsupportedOperationException("This provider does not support list reordering");
   }

   Object updateList(String listId, String name, String description, LibraryListPrivacy privacy, MultiArgContinuation continuation);
}
