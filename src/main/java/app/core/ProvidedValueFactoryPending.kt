// Only a frame for kinds of app.core.ProvidedValueFactory (ProvidedValueFactory.kt) moved aside unchanged: they need
// classes that are not in the build (see leftout.txt); the function and when lines around them are only a frame.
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

/**
 * Returns the default value of the given kind. Kinds 9–13, 20, 21 and 25, and any kind below 1 or
 * above 28, fall through to null.
 */
internal fun ProvidedValueFactory.invokePending(kind: Int): Any? {
        when (kind) {
            // A color built from one fixed packed ARGB int.
            1 -> return ColorValue(ColorFactory.fromArgb(1308617531))
            2 -> {
                // The local is read and its value dropped. Kinds 24, 27 and 28 follow the same
                // pattern and also return null, while kind 18 returns false instead.
                WidgetLocals.local
                return null
            }
            // Kinds 3 and 4 both give a zero LongValue, each call a new instance.
            3 -> return LongValue(0L)
            4 -> return LongValue(0L)
            // Kinds 5–8 each wrap a single element serializer in an ElementListSerializer, so the
            // value serializes lists of that element type.
            5 -> return ElementListSerializer(StreamBadgeFilterSerializer)
            6 -> return ElementListSerializer(StreamBadgeSerializer)
            7 -> return ElementListSerializer(StreamBadgeRuleSerializer)
            8 -> return ElementListSerializer(ModelItemSerializer)
            14 -> {
                // Kinds 14, 15 and 16 share one shape: a fresh DefaultFormatBuilder is configured
                // by a block, then built and wrapped. Only the block differs (ConfigBlocks 15,
                // ConfigBlocks 16, WidgetBlocks 12).
                val block = ConfigBlocks(15)
                val builder: FormatBuilder = DefaultFormatBuilder(d2_2(3))
                // The block must run before build(), since the built format reflects only what the
                // builder holds at that moment.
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
            // The factory is created through LazyFactories over ConfigBlocks(21), not built
            // directly.
            17 -> return LazyFactories.create(ConfigBlocks(21))
            18 -> {
                SidebarScreen.localFlag
                return false
            }
            19 -> return FocusHandle.Default
            22 -> {
                SharedSpringHolder.local
                return ZeroAnimationSpec.instance
            }
            // Each call gets its own empty insertion-ordered map, so no two registries share
            // entries.
            23 -> return MapRegistry(LinkedHashMap())
            24 -> {
                RegistryLocals.local
                return null
            }
            26 -> return DefaultOwner
            27 -> {
                PrimaryLocals.local
                return null
            }
            28 -> {
                SecondaryLocals.local
                return null
            }
        }
        return null
}

// Constructor of ProvidedValueFactory moved aside unchanged (its parameter types are not in the build); the class line is only a frame.
class ProvidedValueFactoryPendingFrame {
    /**
     * Neither argument is used. Construction goes through the constructor that takes the int 29.
     */
    constructor(source: BellebexSource, rules: StreamBadgeRules) : this(29)
}
