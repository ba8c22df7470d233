/*
 * Supplies default values and initial Compose state through one Function0 picked by an integer
 * opcode. Most branches return plain constants such as false, null, 0 or Unit. Others create a new
 * object on each invoke, including mutable states, a formatter, options built through a setup
 * step, and map serializers. Nothing is cached, so two invocations never share a state instance.
 */
package app.ui2

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import com.sysalin.tv.domain.model.MemberAccess
import config.OptionsBuilder
import config.PrimaryOptions
import config.PrimaryOptionsBuilder
import config.SecondaryOptions
import config.SecondaryOptionsBuilder
import java.time.format.DateTimeFormatterBuilder
import java.time.format.SignStyle
import java.time.temporal.ChronoField
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import options.OptionSetup
import stream.badge.PlaybackAvailability

/** Default values and initial states, selected by [opcode]. */
class DefaultValueFactory(val opcode: Int) : Function0<Any?> {

    override fun invoke(): Any? {
        when (opcode) {
            0 -> return false
            1 -> return Unit
            2 -> {
                return PlaybackAvailability()
            }
            3 -> return false
            4 -> return null
            5 -> return false
            6 -> return Unit
            // A new MutableState is created per call, so each holder owns its own flag.
            7 -> return mutableStateOf(false)
            8 -> return Unit
            // Parses or prints a year, a hyphen and a two-digit month. The year takes 4 to 10
            // digits, and with EXCEEDS_PAD a sign is expected only when the year has more than 4
            // digits.
            9 -> return DateTimeFormatterBuilder()
                .parseCaseInsensitive()
                .appendValue(ChronoField.YEAR, 4, 10, SignStyle.EXCEEDS_PAD)
                .appendLiteral('-')
                .appendValue(ChronoField.MONTH_OF_YEAR, 2)
                .toFormatter()
            10 -> return null
            11 -> return MemberAccess.none
            12 -> {
                val setup = OptionSetup(5)
                val builder: OptionsBuilder = PrimaryOptionsBuilder(io.sentry.d2_2(3))
                // The setup step must run on the builder before build, so the built options
                // include its configuration.
                setup.invoke(builder)
                // Opcodes 12 and 13 differ only in the setup number passed to OptionSetup.
                return PrimaryOptions(builder.build(), 0)
            }
            13 -> {
                val setup = OptionSetup(4)
                val builder: OptionsBuilder = PrimaryOptionsBuilder(io.sentry.d2_2(3))
                setup.invoke(builder)
                return PrimaryOptions(builder.build(), 0)
            }
            14 -> {
                val setup = OptionSetup(6)
                // Same sequence as above, but uses the secondary builder and wraps the result in
                // SecondaryOptions.
                val builder: OptionsBuilder = SecondaryOptionsBuilder(io.sentry.d2_2(3))
                setup.invoke(builder)
                return SecondaryOptions(builder.build())
            }

            15 -> return mutableStateOf(false)
            16 -> return 0
            17 -> return false
            18 -> return mutableStateOf(emptyList<Any?>())
            19 -> return mutableStateOf(false)
            20 -> return mutableIntStateOf(0)
            21 -> return null
            22 -> return Unit
            23 -> return Unit
            24 -> return mutableStateOf(null)
            25 -> return mutableStateOf(true)
            26 -> return null
            // Opcodes 27, 28 and any higher value all return a new serializer for a map from
            // String to Int.
            27 -> return MapSerializer(String.serializer(), Int.serializer())
            28 -> return MapSerializer(String.serializer(), Int.serializer())
            else -> return MapSerializer(String.serializer(), Int.serializer())
        }
    }
}
