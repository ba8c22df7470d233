/*
 * Wraps a coroutine context in a no-argument callback that throws CancellationException on each
 * call if that context's job is no longer active, so a caller can check for cancellation between
 * steps of longer work.
 */
package app.subtitle;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.JobKt;

public final class ActiveJobCheck implements Function0<Unit> {
   public final int kind;
   public final CoroutineContext context;

   public ActiveJobCheck(CoroutineContext context, int kind) {
      this.kind = kind;
      this.context = context;
   }

   @Override
   public final Unit invoke() {
      // Every kind value reaches the same ensureActive call on the same context; a context without
      // a Job never throws.
      switch (this.kind) {
         case 0:
            JobKt.ensureActive(this.context);
            return Unit.INSTANCE;
         case 1:
            JobKt.ensureActive(this.context);
            return Unit.INSTANCE;
         case 2:
            JobKt.ensureActive(this.context);
            return Unit.INSTANCE;
         default:
            JobKt.ensureActive(this.context);
            return Unit.INSTANCE;
      }
   }
}
