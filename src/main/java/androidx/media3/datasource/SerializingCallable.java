/*
 * A Callable whose kind picks one of six jobs, run later. Kind 0 passes raw bytes to
 * DataSourceBitmapLoader.a. Kinds 1 to 4 each write a value of a different type (y5_2, p4_2,
 * client report b_2, t5_2) through the i1_2 serializer into an in-memory byte array. Any other
 * kind compresses a screenshot Bitmap to PNG bytes. Serializer failures leave call as IOException,
 * while the screenshot path logs the failure and returns null instead of throwing.
 */
package androidx.media3.datasource;

import android.graphics.Bitmap;

import io.sentry.ILogger;
import io.sentry.SentryLevel;
import io.sentry.android.core.ScreenshotEventProcessor;
import io.sentry.b5_2;
import io.sentry.i1_2;
import io.sentry.p4_2;
import io.sentry.t5_2;
import io.sentry.y5_2;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.concurrent.Callable;

public final class SerializingCallable implements Callable {
    // Selects which of the bodies below runs.
    public final int kind;
    public final Object receiver;
    public final Object argument;

    public SerializingCallable(Object receiver, Object argument, int i) {
        this.kind = i;
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws IOException {
        int i = this.kind;
        if (i == 0) {
            return DataSourceBitmapLoader.a((DataSourceBitmapLoader) this.receiver, (byte[]) this.argument);
        }
        if (i == 1) {
            i1_2 serializer = (i1_2) this.receiver;
            y5_2 value = (y5_2) this.argument;
            // Each serializer kind uses this same shape: a 512-character BufferedWriter in charset
            // b5_2.d over a ByteArrayOutputStream. Both are closed on exit, even when serializer.a
            // throws.
            try (ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    Writer writer = new BufferedWriter(new OutputStreamWriter(stream, b5_2.d), 512)) {
                serializer.a(writer, value);
                return stream.toByteArray();
            }
        } else if (i != 2) {
            if (i != 3) {
                if (i != 4) {
                    ScreenshotEventProcessor screenshotEventProcessor = (ScreenshotEventProcessor) this.receiver;
                    Bitmap bitmap = (Bitmap) this.argument;
                    ILogger logger = screenshotEventProcessor.options.getLogger();
                    // A recycled bitmap has no pixels left to compress, so it yields null at once,
                    // with no log entry.
                    if (bitmap.isRecycled()) {
                        return null;
                    }
                    try {
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        try {
                            // Android ignores the quality argument for lossless PNG. Recycling
                            // follows compress only when compress returns normally, so a bitmap
                            // whose compress throws is left unrecycled. After a successful run the
                            // bitmap is recycled, so a second run of this callable returns null.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);
                            bitmap.recycle();
                            // An empty stream means nothing can be attached, so the method logs at
                            // DEBUG and returns null instead of a zero-length array.
                            if (stream.size() > 0) {
                                byte[] byteArray = stream.toByteArray();
                                stream.close();
                                return byteArray;
                            }
                            logger.log(SentryLevel.DEBUG, "Screenshot is 0 bytes, not attaching the image.");
                            stream.close();
                            return null;
                        } catch (Throwable failure) {
                            try {
                                stream.close();
                            } catch (Throwable closeError) {
                                failure.addSuppressed(closeError);
                            }
                            throw failure;
                        }
                    } catch (Throwable error) {
                        logger.log(SentryLevel.ERROR, "Compressing bitmap failed.", error);
                        return null;
                    }
                } else {
                    i1_2 serializer = (i1_2) this.receiver;
                    t5_2 value = (t5_2) this.argument;
                    try (ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            Writer writer = new BufferedWriter(new OutputStreamWriter(stream, b5_2.d), 512)) {
                        serializer.a(writer, value);
                        return stream.toByteArray();
                    }
                }
            } else {
                i1_2 serializer = (i1_2) this.receiver;
                io.sentry.clientreport.b_2 value = (io.sentry.clientreport.b_2) this.argument;
                try (ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        Writer writer = new BufferedWriter(new OutputStreamWriter(stream, b5_2.d), 512)) {
                    serializer.a(writer, value);
                    return stream.toByteArray();
                }
            }
        } else {
            i1_2 serializer = (i1_2) this.receiver;
            p4_2 value = (p4_2) this.argument;
            try (ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    Writer writer = new BufferedWriter(new OutputStreamWriter(stream, b5_2.d), 512)) {
                serializer.a(writer, value);
                return stream.toByteArray();
            }
        }
    }
}
