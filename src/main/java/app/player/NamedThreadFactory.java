/*
 * Thread factory with two setups chosen by mode. Mode 0 makes daemon threads named
 * parallel-ds-worker at priority 5. Any other mode makes threads named VodCacheWrite.
 */
package app.player;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
   public final int mode;

   public NamedThreadFactory(int mode) {
      this.mode = mode;
   }

   public Thread newThread(Runnable runnable) {
      switch (this.mode) {
         case 0:
            Thread thread = new Thread(runnable, "parallel-ds-worker");
            thread.setPriority(5);
            thread.setDaemon(true);
            return thread;
         default:
            // The runnable is wrapped in androidx.core.app.a_2 with argument 6. Daemon status and
            // priority are inherited from the creating thread.
            return new Thread(new androidx.core.app.a_2(runnable, 6), "VodCacheWrite");
      }
   }
}
