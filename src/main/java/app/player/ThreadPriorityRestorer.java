/*
 * Dispose callback that calls android.os.Process.setThreadPriority with the stored thread id and
 * priority when the Compose effect is disposed.
 */
package app.player;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.DisposableEffectScope;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

public final class ThreadPriorityRestorer implements DisposableEffectResult {
    public final int threadId;
    public final int priority;

    public ThreadPriorityRestorer(DisposableEffectScope disposableEffectScope, int threadId, int priority) {
        this.threadId = threadId;
        this.priority = priority;
    }

    // Restores the thread priority; failures are ignored.
    @Override
    public final void dispose() {
        try {
            Result.Companion companion = Result.Companion;
            // This can throw, for example IllegalArgumentException for an unknown thread id or
            // SecurityException when the change is not permitted. The catch stops either from
            // leaving dispose.
            android.os.Process.setThreadPriority(this.threadId, this.priority);
        } catch (Throwable th) {
            Result.Companion companion2 = Result.Companion;
            ResultKt.createFailure(th);
        }
    }
}
