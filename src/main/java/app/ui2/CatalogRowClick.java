/*
 * Click handler that forwards a catalog item to a callback held in a MutableState unless selected
 * is true. The callback is read from the state only when invoke runs, so whatever function the
 * state holds at click time is the one called. Kind 0 passes the id, API type and addon base URL;
 * kind 1 passes the MetaPreview itself and the base URL.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import com.sysalin.tv.domain.model.CatalogRow;
import com.sysalin.tv.domain.model.MetaPreview;


import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class CatalogRowClick implements Function0 {
   public final int kind;
   public final boolean selected;
   public final Object target;
   public final Object source;
   public final Object extra;

   /**
    * target is the MetaPreview, source is the CatalogRow, and extra is the MutableState that holds
    * the callback.
    */
   public CatalogRowClick(int kind, Object target, Object source, Object extra, boolean selected) {
      this.kind = kind;
      this.selected = selected;
      this.target = target;
      this.source = source;
      this.extra = extra;
   }

   @Override
   public final Object invoke() {
      switch(this.kind) {
      case 0: {
         MetaPreview meta = (MetaPreview)this.target;
         // With selected true nothing is called, but Unit is still returned, so a selected item's
         // click does nothing.
         if (!this.selected) {
            ((Function3)((MutableState)this.extra).getValue()).invoke(meta.getId(), meta.getApiType(), ((CatalogRow)this.source).getAddonBaseUrl());
         }

         return Unit.INSTANCE;
      }
      case 1:
         if (!this.selected) {
            ((Function2)((MutableState)this.extra).getValue()).invoke((MetaPreview)this.target, ((CatalogRow)this.source).getAddonBaseUrl());
         }

         return Unit.INSTANCE;
      // The last kind stands in left-out CatalogRowClickPending.java: app.settings.CatalogItemRow and u1.r_2 are in
      // no file of the build.
      default:
         throw new kotlin.NotImplementedError("CatalogRowClick kind " + this.kind + ": see CatalogRowClickPending.java");
      }
   }
}
