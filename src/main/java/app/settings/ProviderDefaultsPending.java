// Only a frame for kinds 5 to 8, 10, 22 to 28 and the default branch of app.settings.ProviderDefaults
// (ProviderDefaults.java) moved aside unchanged: they build library internals under minified names (i8.a_2, o8.b_2,
// o8.e_2, c6.a_2, and supabase's and ktor's a()/j()/b() factories), which no stand-in or served jar holds under those
// names; the class and method lines around them are only a frame.
package app.settings;

import com.sysalin.tv.lorrano.Ass;

import io.github.jan.supabase.auth.providers.builtin.DefaultAuthProvider;
import io.github.jan.supabase.realtime.RealtimeJoinConfig;
import io.github.jan.supabase.storage.Bucket;
import io.ktor.client.plugins.DefaultRequest;
import io.ktor.client.plugins.cache.HttpCacheEntryKt;
import io.ktor.client.plugins.cookies.AcceptAllCookiesStorage;
import io.ktor.client.request.ClientUpgradeContent;
import io.ktor.client.request.forms.FormDslKt;

import kotlin.jvm.functions.Function0;

final class ProviderDefaultsPending {
    static Object invokePending(ProviderDefaults self) {
        switch (self.kind) {
            case 5:
                return new i8.a_2(0);
            case 6:
                return new o8.b_2(new androidx.datastore.preferences.protobuf.f_2(24));
            case 7:
                return new o8.e_2();
            case 8:
                return c6.a_2.x(4194303);
            case 10:
                return new i8.a_2(1);
            case 22:
                return DefaultAuthProvider.Config.a();
            case 23:
                return RealtimeJoinConfig.a();
            case 24:
                return Bucket.a();
            case 25:
                return DefaultRequest.DefaultRequestBuilder.a();
            case 26:
                return HttpCacheEntryKt.a();
            case 27:
                return AcceptAllCookiesStorage.j();
            case 28:
                return ClientUpgradeContent.a();
            default:
                return FormDslKt.b();
        }
    }
}
