/*
 * Implements a two-argument suspend lambda that hands one captured Boolean, under a key chosen by
 * `$switch_field`, to `e` on a `b_2` object. `create` copies the captured store, value and switch
 * into a new instance and stores the first argument in `L$0`. `invoke` calls `create` and then
 * runs `invokeSuspend` once, so every call works on a new instance.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.sysalin.tv.data.local

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import v4.b_2

class SetBooleanSettingLambda(
    val `this$0`: PlayerSettingsDataStore,
    val `$value`: Boolean,
    `$completion`: Continuation<Any?>?,
    val `$switch_field`: Int,
) : SuspendLambda(2, `$completion`),
    Function2<Any?, Any?, Any?> {
    /**
     * This is set only by `create`; running `invokeSuspend` on an instance not made through
     * `create` leaves it null, and the cast below then fails.
     */
    var `L$0`: Any? = null

    override fun create(
        `value`: Any?,
        `completion`: Continuation<*>,
    ): Continuation<Unit> {
        val `$this$create`: SetBooleanSettingLambda =
            SetBooleanSettingLambda(`this$0`, `$value`, `completion` as Continuation<Any?>, `$switch_field`)
        `$this$create`.`L$0` = `value`
        return `$this$create`
    }

    /**
     * `p2` must be a `Continuation`; the result is whatever `invokeSuspend` returns, which is
     * `Unit` on success.
     */
    override fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any? = (create(p1, p2 as Continuation<*>) as SetBooleanSettingLambda).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(`$result`: Result<Any?>): Any? {
        // A failed incoming result is rethrown here before any key is touched.
        `$result`.getOrThrow()
        val prefs: b_2 = this.`L$0` as b_2
        // Values 0 through 14 each pick `booleanSettingKeyN`, so a switch of 3 with value false
        // calls `e(booleanSettingKey3, false)`. Any other value, including negatives or 15 and
        // above, falls into the `else` branch.
        when (`$switch_field`) {
            0 -> prefs.e(`this$0`.booleanSettingKey0, `$value`)
            1 -> prefs.e(`this$0`.booleanSettingKey1, `$value`)
            2 -> prefs.e(`this$0`.booleanSettingKey2, `$value`)
            3 -> prefs.e(`this$0`.booleanSettingKey3, `$value`)
            4 -> prefs.e(`this$0`.booleanSettingKey4, `$value`)
            5 -> prefs.e(`this$0`.booleanSettingKey5, `$value`)
            6 -> prefs.e(`this$0`.booleanSettingKey6, `$value`)
            7 -> prefs.e(`this$0`.booleanSettingKey7, `$value`)
            8 -> prefs.e(`this$0`.booleanSettingKey8, `$value`)
            9 -> prefs.e(`this$0`.booleanSettingKey9, `$value`)
            10 -> prefs.e(`this$0`.booleanSettingKey10, `$value`)
            11 -> prefs.e(`this$0`.booleanSettingKey11, `$value`)
            12 -> prefs.e(`this$0`.booleanSettingKey12, `$value`)
            13 -> prefs.e(`this$0`.booleanSettingKey13, `$value`)
            14 -> prefs.e(`this$0`.booleanSettingKey14, `$value`)
            else -> {
                // For example, a switch of 20 with value true calls `e(resettingToggleKey, true)`
                // and then `e(resetIntKey, 0)`; with value false, only the first call is made.
                prefs.e(`this$0`.resettingToggleKey, `$value`)
                // Enabling this toggle also resets the dependent int setting
                if (`$value`) {
                    prefs.e(`this$0`.resetIntKey, 0)
                }
            }
        }
        return Unit
    }
}
