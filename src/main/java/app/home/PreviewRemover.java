/*
 * Function1 that removes the preview's id from viewModel.loadingKeys when invoked; every mode
 * value takes this same action.
 */
package app.home;

import com.sysalin.tv.domain.model.MetaPreview;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PreviewRemover implements Function1 {
   public final HomeViewModel viewModel;
   public final MetaPreview preview;
   public final int mode;

   public PreviewRemover(HomeViewModel viewModel, MetaPreview preview, int mode) {
      super();
      this.mode = mode;
      this.viewModel = viewModel;
      this.preview = preview;
   }

   @Override
   public final Object invoke(Object throwable) {
      // The argument may be null, but if present it must be a Throwable, or the cast fails before
      // the removal.
      Throwable it = (Throwable)throwable;
      switch(this.mode) {
      case 0:
         this.viewModel.loadingKeys.remove(this.preview.getId());
         return Unit.INSTANCE;
      default:
         this.viewModel.loadingKeys.remove(this.preview.getId());
         return Unit.INSTANCE;
      }
   }
}
