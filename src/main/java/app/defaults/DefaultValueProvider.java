/*
 * Supplies a deferred value chosen by an int kind. Each invoke switches on kind and does one of
 * three things: it returns a default value, it builds an immutable list of freshly made service
 * objects, or it throws because a required composition local is missing. The defaults include user
 * info, dates, HTTP client pieces, theme colors and settings enums. Kinds 0 to 28 have their own
 * cases, and any other value returns Boolean.FALSE. The only state is kind, so an instance can be
 * invoked repeatedly. Cases that construct an object return a new one on each call.
 */
package app.defaults;

import com.sysalin.tv.domain.model.AppTheme;
import com.sysalin.tv.domain.model.SettingsUiStyle;

import graphics.ColorFactory;

import runtime.ComposeErrors;
import runtime.ComposeFunctions;
import runtime.LocalKey;
import runtime.StaticLocal;

import app.settings.ComposeHelpers;

import media.AspectMode;

import io.github.jan.supabase.OSInformation;
import io.github.jan.supabase.auth.user.UserInfo;
import io.ktor.client.HttpClientConfig;
import io.ktor.client.engine.okhttp.OkHttpEngine;
import io.ktor.client.plugins.DoubleReceivePluginKt;
import io.ktor.client.plugins.api.ClientPluginBuilder;
import io.ktor.client.plugins.api.ClientPluginInstance;
import io.ktor.client.plugins.api.CreatePluginUtilsKt;
import io.ktor.client.request.HttpRequestBuilder;
import io.ktor.http.HttpHeaderValueParserKt;
import io.ktor.util.date.GMTDate;

import locals.LocalDefaults;
import locals.LocalProviders;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import app.theme.ColorScheme;
import app.theme.ExtendedColors;
import app.theme.ThemeColorPalette;
import app.theme.ApiResponse;
import app.theme.GetMappingState;

import app.privavia.AppUtilKt;

import app.core.KeyRepeatModifiers;

import app.ui.UiLocals;

import auth.AuthHttpException;

import kotlin.KotlinNothingValueException;
import kotlin.jvm.functions.Function0;
import kotlin.random.Random;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

/**
 * Provides default values for composition locals and other deferred values.
 */
public final class DefaultValueProvider implements Function0 {

    /**
     * Selects the case in invoke. It is set once in the constructor and never changed, so each
     * instance always yields the same kind of value.
     */
    public final int kind;

    public DefaultValueProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0:
                return UserInfo.a();
            case 1:
                throw new IllegalStateException("CompositionLocal LocalLifecycleOwner not present");
            case 2:
                // nextInt(2147418112) returns 0 through 2147418111, so adding 65536 gives a value
                // from 65536 up to 2147483647, the int maximum, without overflow.
                return Random.Default_2.nextInt(2147418112) + 65536;
            case 3:
                // The throw on the next line stops the case from falling through to case 4 should
                // fail return normally.
                ComposeErrors.fail("Unexpected call to default provider");
                throw new KotlinNothingValueException();
            case 4:
                throw new IllegalStateException(
                    "CompositionLocal LocalHostDefaultProvider not present");
            case 5:
                Iterator iter;
                // The array is built inside the try so that an error while constructing the
                // service object is rethrown as a ServiceConfigurationError with the same message
                // and cause.
                try {
                    iter = Arrays.asList(new AuthHttpException[]{new AuthHttpException()}).iterator();
                } catch (Throwable e) {
                    throw new ServiceConfigurationError(e.getMessage(), e);
                }
                // The iterator becomes a sequence and is collected into a list before being
                // wrapped as an immutable list. Each call therefore returns a one-element list
                // holding a new AuthHttpException.
                Sequence seq = SequencesKt.asSequence(iter);
                return ComposeHelpers.immutableListOf(SequencesKt.toList(seq));
            case 6:
                Iterator iter2;
                try {
                    // Same pattern as case 5, but with two entries: playback first, then grid.
                    iter2 = Arrays.asList(new AspectMode[]{new playback.PlaybackAspectMode(),
                            new grid.GridAspectMode()}).iterator();
                } catch (Throwable e) {
                    throw new ServiceConfigurationError(e.getMessage(), e);
                }
                Sequence seq2 = SequencesKt.asSequence(iter2);
                return ComposeHelpers.immutableListOf(SequencesKt.toList(seq2));
            case 7:
                return ComposeFunctions.intState(0);
            case 8:
                LocalKey uiLocal = UiLocals.local;
                return null;
            case 9:
                return GMTDate.b();
            case 10:
                return GMTDate.a();
            case 11:
                return OSInformation.a();
            case 12:
                return HttpClientConfig.d();
            case 13:
                return OkHttpEngine.k();
            case 14:
                return DoubleReceivePluginKt.a();
            case 15:
                return ClientPluginBuilder.a();
            case 16:
                return ClientPluginInstance.e();
            case 17:
                return CreatePluginUtilsKt.a();
            case 18:
                return HttpRequestBuilder.a();
            case 19:
                return HttpHeaderValueParserKt.a();
            case 20:
                return HttpHeaderValueParserKt.b();
            case 21:
                StaticLocal provider = LocalProviders.provider;
                return LocalDefaults.value;
            case 22:
                // Builds a new scheme from the shared default palette on every call, with both
                // flags false.
                return new ColorScheme(ApiResponse.defaultPalette, false, false);
            case 23:
                ThemeColorPalette p = ApiResponse.defaultPalette;
                // The seven colors are passed in order: four fixed color values, the palette's
                // accent, the palette's accent variant, then a fifth fixed value.
                return new ExtendedColors(
                    ColorFactory.color(4279900698L),
                    ColorFactory.color(4280558628L),
                    ColorFactory.color(4289967027L),
                    ColorFactory.color(4286611584L),
                    p.accent,
                    p.accentVariant,
                    ColorFactory.color(4294956800L)
                );
            case 24:
                return GetMappingState.defaultValue;
            case 25:
                return AppTheme.WHITE;
            case 26:
                return ApiResponse.defaultAccent;
            case 27:
                return SettingsUiStyle.CLASSIC;
            case 28:
                return AppUtilKt.fromPalette(ApiResponse.defaultPalette);
            // Reached for every kind outside 0 to 28, including negative ones, and returns
            // Boolean.FALSE.
            default:
                LocalKey coreLocal = KeyRepeatModifiers.local;
                return Boolean.FALSE;
        }
    }
}
