/*
 * Flow collector that runs an AuthSource block on the IO dispatcher for each emitted number. The
 * block gets that index plus the stored state, autoplay flag, four volume values, mute flag,
 * trailer settings, repository and context. emit returns only after the block finishes, so values
 * are processed one at a time in emission order.
 */
package app.home;

import android.content.Context;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.FlowCollector;

public final class PrefetchCollector implements FlowCollector {
   public final Context appContext;
   public final float endVolume;
   public final float fadeInVolume;
   public final float fadeOutVolume;
   public final boolean muted;
   public final MutableState stateHolder;
   public final float startVolume;
   public final i6.n_2 repository;
   public final t3.c_2 trailerSettings;
   public final boolean autoPlay;

   public PrefetchCollector(MutableState stateHolder, boolean autoPlay, float startVolume, float endVolume, float fadeOutVolume, float fadeInVolume, boolean muted, t3.c_2 trailerSettings, i6.n_2 repository, Context appContext) {
      super();
      this.stateHolder = stateHolder;
      this.autoPlay = autoPlay;
      this.startVolume = startVolume;
      this.endVolume = endVolume;
      this.fadeOutVolume = fadeOutVolume;
      this.fadeInVolume = fadeInVolume;
      this.muted = muted;
      this.trailerSettings = trailerSettings;
      this.repository = repository;
      this.appContext = appContext;
   }

   @Override
   public final Object emit(Object value, Continuation continuation) {
      // Each value must be a Number, and intValue truncates wider values.
      int index = ((Number)value).intValue();
      CoroutineDispatcher io = Dispatchers.getIO();
      Context appContext = this.appContext;
      // Fields are copied to locals and handed to a fresh AuthSource for each value, so this class
      // keeps no state between emissions.
      MutableState stateHolder = this.stateHolder;
      boolean autoPlay = this.autoPlay;
      float startVolume = this.startVolume;
      float endVolume = this.endVolume;
      float fadeOutVolume = this.fadeOutVolume;
      float fadeInVolume = this.fadeInVolume;
      boolean muted = this.muted;
      t3.c_2 trailerSettings = this.trailerSettings;
      i6.n_2 repository = this.repository;
      Object result = BuildersKt.withContext(io, new AuthSource(stateHolder, index, autoPlay, startVolume, endVolume, fadeOutVolume, fadeInVolume, muted, trailerSettings, repository, appContext, (Continuation)null), continuation);
      // A suspended withContext returns COROUTINE_SUSPENDED, which is passed back so the caller
      // suspends; a completed result is dropped and Unit is returned.
      return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
   }
}
