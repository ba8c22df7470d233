/*
 * A Callable that holds one of three jobs until an executor runs it, chosen by kind: 0 passes a
 * bitmap loader and a Uri to DataSourceBitmapLoader.c, 1 writes an e7_2 value through the i1_2
 * serializer into a byte array, and any other kind passes field c of an o0_2 receiver and the
 * options to q0_2.c. Receiver and argument are untyped, so if they do not match the kind, the cast
 * fails only when call runs.
 */
package androidx.media3.datasource;

import android.net.Uri;

import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.android.core.o0_2;
import io.sentry.android.core.q0_2;
import io.sentry.b5_2;
import io.sentry.e7_2;
import io.sentry.i1_2;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.concurrent.Callable;

public final class LoadingCallable implements Callable {
    // Selects which of the bodies below runs.
    public final int kind;
    public final Object receiver;
    public final Object argument;

    public LoadingCallable(Object receiver, Object argument, int i) {
        this.kind = i;
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws IOException {
        int i = this.kind;
        if (i == 0) {
            return DataSourceBitmapLoader.c((DataSourceBitmapLoader) this.receiver, (Uri) this.argument);
        }
        if (i == 1) {
            i1_2 serializer = (i1_2) this.receiver;
            e7_2 value = (e7_2) this.argument;
            // The writer encodes with the charset in b5_2.d and buffers 512 characters;
            // try-with-resources closes writer and stream even when serializer.a throws, and that
            // IOException then leaves call.
            try (ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    Writer writer = new BufferedWriter(new OutputStreamWriter(stream, b5_2.d), 512)) {
                serializer.a(writer, value);
                return stream.toByteArray();
            }
        } else {
            return q0_2.c(((o0_2) this.receiver).c, (SentryAndroidOptions) this.argument);
        }
    }
}
