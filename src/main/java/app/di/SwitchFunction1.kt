/*
 * One Function1 class whose id selects one of thirty behaviours, used as configuration blocks and
 * value selectors. Ids 0 to 7 set up blur or graphics layer scopes or ignore a Long, 8 extracts a
 * failure message, and 9 to 12 read a season or episode. Ids 13 to 16 return no-op transitions,
 * and 17 onward configure navigation arguments. Each branch casts p0 to the type it expects, so an
 * argument of the wrong type for an id throws ClassCastException.
 */
package app.di

import blur.BlurEffectScope
import blur.BlurStyle
import com.sysalin.tv.domain.model.WatchProgress
import graphics.LayerScope
import app.tracking.MembershipFailure
import navigation.NavArgumentBuilder
import navigation.NavType
import util2.AnimatedContentScope2
import util2.EnterTransition
import util2.ExitTransition

class SwitchFunction1(
  val id: Int,
) : Function1<Any?, Any?> {
  override fun invoke(p0: Any?): Any? =
    when (id) {
      0 -> {
        val invoke = p0 as BlurEffectScope
        // This branch and the other scope branches return Unit; callers rely only on the changes
        // they make to the scope.
        invoke.setBlurRadius(24)
        invoke.setStyle(BlurStyle())
        Unit
      }
      1 -> {
        val invoke = p0 as LayerScope
        invoke.setCompositingStrategy(1)
        Unit
      }
      2 -> {
        // The Long is cast and then dropped, so this is a no-op callback that still throws if it
        // is given a non-Long.
        val invoke: Long = p0 as Long
        Unit
      }
      3 -> {
        val invoke: Long = p0 as Long
        Unit
      }
      4 -> {
        val invoke = p0 as LayerScope
        invoke.setAlpha(1.0F)
        Unit
      }
      5 -> {
        val invoke = p0 as LayerScope
        invoke.setScaleX(1.0F)
        invoke.setScaleY(1.0F)
        Unit
      }
      6 -> {
        val invoke = p0 as LayerScope
        invoke.setCompositingStrategy(1)
        Unit
      }
      7 -> {
        val invoke = p0 as LayerScope
        invoke.setAlpha(1.0F)
        Unit
      }
      8 -> {
        val invoke = p0 as MembershipFailure
        // Returns the wrapped error's message rather than Unit.
        invoke.error.message
      }
      9 -> {
        val invoke = p0 as WatchProgress
        // A null season maps to -1, so callers always get an Int; an entry with no season yields
        // -1.
        invoke.season ?: -1
      }
      10 -> {
        val invoke = p0 as WatchProgress
        invoke.episode ?: -1
      }
      11 -> {
        val invoke = p0 as WatchProgress
        invoke.season ?: -1
      }
      12 -> {
        val invoke = p0 as WatchProgress
        invoke.episode ?: -1
      }
      13 -> {
        val invoke: AnimatedContentScope2 = p0 as AnimatedContentScope2
        // Returning EnterTransition.None means no enter animation is run.
        EnterTransition.None
      }
      14 -> {
        val invoke: AnimatedContentScope2 = p0 as AnimatedContentScope2
        ExitTransition.None
      }
      15 -> {
        val invoke: AnimatedContentScope2 = p0 as AnimatedContentScope2
        EnterTransition.None
      }
      16 -> {
        val invoke: AnimatedContentScope2 = p0 as AnimatedContentScope2
        ExitTransition.None
      }
      17 -> {
        val invoke = p0 as NavArgumentBuilder
        // No nullability or default is set here, unlike ids 19 to 25.
        invoke.type(NavType.StringType)
        Unit
      }
      18 -> {
        val invoke = p0 as NavArgumentBuilder
        invoke.type(NavType.StringType)
        Unit
      }
      19 -> {
        val invoke = p0 as NavArgumentBuilder
        invoke.type(NavType.StringType)
        // isNullable is set before the null default, so the null default matches a nullable
        // argument.
        invoke.builder.isNullable = true
        invoke.defaultValue(null)
        Unit
      }
      20 -> {
        val invoke = p0 as NavArgumentBuilder
        invoke.type(NavType.StringType)
        invoke.builder.isNullable = true
        invoke.defaultValue(null)
        Unit
      }
      21 -> {
        val invoke = p0 as NavArgumentBuilder
        invoke.type(NavType.StringType)
        invoke.builder.isNullable = true
        invoke.defaultValue(null)
        Unit
      }
      22 -> {
        val invoke = p0 as NavArgumentBuilder
        invoke.type(NavType.StringType)
        invoke.builder.isNullable = true
        // The default is the string "false", not a Boolean, because the type is StringType;
        // readers must compare or parse the text.
        invoke.defaultValue("false")
        Unit
      }
      23 -> {
        val invoke = p0 as NavArgumentBuilder
        invoke.type(NavType.StringType)
        invoke.builder.isNullable = true
        invoke.defaultValue(null)
        Unit
      }
      24 -> {
        val invoke = p0 as NavArgumentBuilder
        invoke.type(NavType.StringType)
        invoke.builder.isNullable = true
        invoke.defaultValue("false")
        Unit
      }
      25 -> {
        val invoke = p0 as NavArgumentBuilder
        invoke.type(NavType.StringType)
        invoke.builder.isNullable = true
        invoke.defaultValue("false")
        Unit
      }
      26 -> {
        val invoke = p0 as NavArgumentBuilder
        invoke.type(NavType.StringType)
        Unit
      }
      27 -> {
        val invoke = p0 as NavArgumentBuilder
        // Unlike 22, 24 and 25, this flag uses BoolType with a Boolean default of false.
        invoke.type(NavType.BoolType)
        invoke.defaultValue(false)
        Unit
      }
      28 -> {
        val invoke = p0 as NavArgumentBuilder
        invoke.type(NavType.StringType)
        Unit
      }
      else -> {
        // Every id above 28 lands here and declares an Int argument, so an out-of-range id
        // configures an Int argument instead of failing.
        val invoke = p0 as NavArgumentBuilder
        invoke.type(NavType.IntType)
        Unit
      }
    }
}
