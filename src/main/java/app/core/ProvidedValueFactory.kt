package app.core

import app.bellebex.BellebexSource
import app.di.SidebarScreen
import app.di.SplashBackground
import app.di.TimeoutRetryInterceptor
import app.fetch.NoDelaySocketFactory
import blocks.ConfigBlocks
import com.sysalin.tv.SysalinApplication
import com.sysalin.tv.domain.model.CardDepthStyle
import factory.LazyFactories
import focus.FocusHandle
import format.DefaultFormatBuilder
import format.FormatBuilder
import format.FormatInstance
import graphics.ColorFactory
import graphics.ColorValue
import io.sentry.d2_2
import java.time.format.DateTimeFormatterBuilder
import java.util.concurrent.TimeUnit
import measure.LongValue
import model.ModelItemSerializer
import r1.SharedSpringHolder
import r1.ZeroAnimationSpec
import network.AppDns
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import overlay.PrimaryLocals
import overlay.SecondaryLocals
import owners.DefaultOwner
import registry.MapRegistry
import registry.RegistryLocals
import serialization.ElementListSerializer
import stream.badge.StreamBadgeFilterSerializer
import stream.badge.StreamBadgeRuleSerializer
import stream.badge.StreamBadgeRules
import stream.badge.StreamBadgeSerializer
import widgets.WidgetBlocks
import widgets.WidgetLocals

/** Produces the value selected by [kind] each time it is invoked. */
class ProvidedValueFactory(private val kind: Int) : Function0<Any?> {

    /**
     * The arguments are not stored. Kind 29 reaches the else branch and yields an empty list.
     */
    constructor(source: BellebexSource, rules: StreamBadgeRules) : this(29)

    /**
     * The branch runs again on every call, so branches that construct something return a new
     * instance each time.
     */
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                LocalDefaultFlag
                return false
            }
            1 -> return ColorValue(ColorFactory.fromArgb(1308617531))
            2 -> {
                // The value read here is discarded, and this branch always returns null.
                WidgetLocals.local
                return null
            }
            3 -> return LongValue(0L)
            4 -> return LongValue(0L)
            5 -> return ElementListSerializer(StreamBadgeFilterSerializer)
            6 -> return ElementListSerializer(StreamBadgeSerializer)
            7 -> return ElementListSerializer(StreamBadgeRuleSerializer)
            8 -> return ElementListSerializer(ModelItemSerializer)
            9 -> return CardDepthStyle()
            10 -> return Unit
            // Kinds 11 to 13 parse offsets case-insensitively. Kind 11 uses the ISO offset id,
            // such as "+05:30" or "Z".
            11 -> return DateTimeFormatterBuilder().parseCaseInsensitive().appendOffsetId().toFormatter()
            // "+HHmmss" takes hours with optional minutes and seconds and no colon, so "+0530" and
            // "+053015" both parse. A zero offset prints as "Z".
            12 -> return DateTimeFormatterBuilder().parseCaseInsensitive().appendOffset("+HHmmss", "Z").toFormatter()
            // This always has hours and minutes, so +05:30 prints "+0530" and a zero offset prints
            // "+0000".
            13 -> return DateTimeFormatterBuilder().parseCaseInsensitive().appendOffset("+HHMM", "+0000")
                .toFormatter()
            14 -> {
                val block = ConfigBlocks(15)
                // Each format kind starts from a fresh builder, applies its block, then freezes
                // the result with build().
                val builder: FormatBuilder = DefaultFormatBuilder(d2_2(3))
                block.invoke(builder)
                return FormatInstance(builder.build())
            }
            15 -> {
                val block = ConfigBlocks(16)
                val builder: FormatBuilder = DefaultFormatBuilder(d2_2(3))
                block.invoke(builder)
                return FormatInstance(builder.build())
            }
            16 -> {
                val block = WidgetBlocks(12)
                val builder: FormatBuilder = DefaultFormatBuilder(d2_2(3))
                block.invoke(builder)
                return FormatInstance(builder.build())
            }
            17 -> return LazyFactories.create(ConfigBlocks(21))
            18 -> {
                SidebarScreen.localFlag
                return false
            }
            19 -> return FocusHandle.Default
            20 -> return SplashBackground()
            21 -> {
                SysalinApplication.current
                // A new Dispatcher per call gives every client its own limits: 32 requests in
                // total and 16 per host, instead of OkHttp's 64 and 5.
                val dispatcher = Dispatcher()
                dispatcher.maxRequests = 32
                dispatcher.maxRequestsPerHost = 16
                val builder = OkHttpClient.Builder().dispatcher(dispatcher).dns(AppDns(1))
                    .socketFactory(NoDelaySocketFactory)
                val unit = TimeUnit.SECONDS
                // callTimeout caps the whole call at 8 s, redirects and interceptor work included.
                // A 4 s connect plus a 5 s read (9 s) cannot both run to their limits.
                return builder.connectTimeout(4L, unit).readTimeout(5L, unit).callTimeout(8L, unit)
                    .addInterceptor(TimeoutRetryInterceptor()).followRedirects(true).followSslRedirects(true).build()
            }
            22 -> {
                SharedSpringHolder.local
                return ZeroAnimationSpec.instance
            }
            23 -> return MapRegistry(LinkedHashMap())
            24 -> {
                RegistryLocals.local
                return null
            }
            // This branch never returns, and any invocation throws IllegalStateException.
            25 -> throw IllegalStateException("CompositionLocal LocalSavedStateRegistryOwner not present")
            26 -> return DefaultOwner
            27 -> {
                PrimaryLocals.local
                return null
            }
            28 -> {
                SecondaryLocals.local
                return null
            }
            else -> return emptyList<Any?>()
        }
    }
}
