package app.settings

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import com.sysalin.tv.domain.model.AppIconOption
import com.sysalin.tv.launcher.AppIconArcticBlue
import com.sysalin.tv.launcher.AppIconCopper
import com.sysalin.tv.launcher.AppIconDefault
import com.sysalin.tv.launcher.AppIconEmerald
import com.sysalin.tv.launcher.AppIconGraphite
import com.sysalin.tv.launcher.AppIconRoseGold

/**
 * The launcher icon: each AppIconOption is one of the launcher activities of com.sysalin.tv.launcher,
 * and exactly one of them is enabled. Changing it enables the new one before disabling the rest.
 */
class AppIconManager(private val context: Context) {

    fun component(option: AppIconOption): ComponentName {
        val type = when (AppIconSwitchMap.`$SwitchMap$com$sysalin$tv$domain$model$AppIconOption`[option.ordinal]) {
            2 -> AppIconArcticBlue::class.java
            3 -> AppIconEmerald::class.java
            4 -> AppIconRoseGold::class.java
            5 -> AppIconCopper::class.java
            6 -> AppIconGraphite::class.java
            else -> AppIconDefault::class.java
        }
        return ComponentName(context, type)
    }

    private fun isEnabled(option: AppIconOption): Boolean {
        val pm = context.packageManager
        return when (pm.getComponentEnabledSetting(component(option))) {
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED -> true
            PackageManager.COMPONENT_ENABLED_STATE_DEFAULT ->
                pm.getActivityInfo(component(option), PackageManager.MATCH_DISABLED_COMPONENTS).enabled
            else -> false
        }
    }

    /** The enabled icon; the original when none is. */
    fun currentIcon(): AppIconOption = AppIconOption.entries.firstOrNull(::isEnabled) ?: AppIconOption.ORIGINAL

    /** Switches to [option]; false when it already is the icon. */
    fun changeIcon(option: AppIconOption): Boolean {
        if (option == currentIcon()) return false
        val pm = context.packageManager
        pm.setComponentEnabledSetting(component(option), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP)
        for (other in AppIconOption.entries) {
            if (other != option) {
                pm.setComponentEnabledSetting(component(other), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP)
            }
        }
        return true
    }
}
