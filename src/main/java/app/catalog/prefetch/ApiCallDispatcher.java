/*
 * Turns one integer kind, fixed when the object is built, into one of thirty behaviours behind a
 * single Function1. Kinds 0, 1 and 2 unbox a Long argument, discard it and return Unit. Kinds 3 to
 * 28 cast the argument to the type their target expects and return whatever that static library
 * call returns. Any other kind takes the default branch. A kind paired with the wrong argument
 * type fails with ClassCastException at the cast, before any library code runs.
 */
package app.catalog.prefetch;

import io.github.jan.supabase.auth.admin.AdminUserBuilder;
import io.github.jan.supabase.auth.mfa.MfaApi;
import io.github.jan.supabase.auth.providers.builtin.CaptchaTokenSerializer;
import io.github.jan.supabase.auth.providers.builtin.OTP;
import io.github.jan.supabase.realtime.PostgresChangeFilter;
import io.github.jan.supabase.realtime.Presence;
import io.github.jan.supabase.realtime.Realtime;
import io.github.jan.supabase.realtime.RealtimeChannel;
import io.github.jan.supabase.storage.AndroidUtilsKt;
import io.github.jan.supabase.storage.BucketApi;
import io.github.jan.supabase.storage.BucketListFilter;
import io.github.jan.supabase.storage.DownloadOptionBuilder;
import io.github.jan.supabase.storage.ImageTransformation;
import io.github.jan.supabase.storage.UploadOptionBuilder;
import io.ktor.client.plugins.websocket.WebSockets;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ApiCallDispatcher implements Function1 {
    /**
     * Read on every invoke. Only 0 to 28 have their own case; every other value, negatives
     * included, reaches the default branch.
     */
    public final int kind;

    public ApiCallDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object arg) {
        // Each case casts arg itself, so the caller must pass the type that case expects. For
        // example, kind 17 with an UploadOptionBuilder throws ClassCastException.
        switch (this.kind) {
            case 0:
                {
                    ((Long) arg).longValue();
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    ((Long) arg).longValue();
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    ((Long) arg).longValue();
                    return Unit.INSTANCE;
                }
            case 3:
                // Cases 3, 5 and 8 all cast to the same ad.a_2 type, so these three kinds accept
                // interchangeable arguments.
                return AdminUserBuilder.a((ad.a_2) arg);
            case 4:
                // MfaApi.a and PostgresChangeFilter.a (case 7) receive arg uncast, so these two
                // kinds accept any object, null included, at this level.
                return MfaApi.a(arg);
            case 5:
                return CaptchaTokenSerializer.a((ad.a_2) arg);
            case 6:
                return OTP.a((OTP.Config) arg);
            case 7:
                return PostgresChangeFilter.a(arg);
            case 8:
                return Presence.a((ad.a_2) arg);
            case 9:
                return Realtime.Config.a((WebSockets.Config) arg);
            case 10:
                return RealtimeChannel.a((PostgresChangeFilter) arg);
            case 11:
                // Kinds 11 to 16 all take an UploadOptionBuilder and differ only in which
                // AndroidUtilsKt method they call.
                return AndroidUtilsKt.f((UploadOptionBuilder) arg);
            case 12:
                return AndroidUtilsKt.a((UploadOptionBuilder) arg);
            case 13:
                return AndroidUtilsKt.b((UploadOptionBuilder) arg);
            case 14:
                return AndroidUtilsKt.e((UploadOptionBuilder) arg);
            case 15:
                return AndroidUtilsKt.c((UploadOptionBuilder) arg);
            case 16:
                return AndroidUtilsKt.d((UploadOptionBuilder) arg);
            case 17:
                return BucketApi.f((DownloadOptionBuilder) arg);
            case 18:
                return BucketApi.h((DownloadOptionBuilder) arg);
            case 19:
                return BucketApi.k((UploadOptionBuilder) arg);
            case 20:
                return BucketApi.i((ImageTransformation) arg);
            case 21:
                return BucketApi.d((UploadOptionBuilder) arg);
            case 22:
                return BucketApi.b((BucketListFilter) arg);
            case 23:
                return BucketApi.g((ImageTransformation) arg);
            case 24:
                return BucketApi.a((UploadOptionBuilder) arg);
            case 25:
                return BucketApi.j((ImageTransformation) arg);
            case 26:
                return BucketApi.c((DownloadOptionBuilder) arg);
            case 27:
                return BucketApi.n((UploadOptionBuilder) arg);
            case 28:
                return BucketApi.e((UploadOptionBuilder) arg);
            // Kind 29 lands here, but so do 30, -1 or any other value not listed above. Each of
            // them calls BucketApi.l with a DownloadOptionBuilder.
            default:
                return BucketApi.l((DownloadOptionBuilder) arg);
        }
    }
}
