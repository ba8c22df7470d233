package app.settings

import com.sysalin.tv.domain.model.AppTheme
import com.sysalin.tv.domain.model.MemberAccess
import com.sysalin.tv.domain.model.MemberTier
import com.sysalin.tv.domain.model.ThemeSelection
import com.sysalin.tv.domain.model.availableAppThemes

/**
 * The combine step of StateChangeCollector mode 0 (built as ThemeSelectionResolver(3, 0, null): the lowered
 * lambda's arity, its kind and no continuation): from the stored selection and the account's access, the themes
 * the entitlements allow, the selection with a theme outside them dropped, and whether gradients are allowed
 * (SUPPORTER_PLUS), the three values SettingsUpdateLambda kind 0 takes.
 */
class ThemeSelectionResolver(
    val arity: Int,
    val kind: Int,
    val continuation: Any?,
) : suspend (ThemeSelection, MemberAccess) -> Triple<ThemeSelection, List<AppTheme>, Boolean> {
    override suspend fun invoke(selection: ThemeSelection, access: MemberAccess): Triple<ThemeSelection, List<AppTheme>, Boolean> {
        val themes = access.entitlements.availableAppThemes()
        return Triple(ThemeSelection(selection.theme?.takeIf { it in themes }, selection.customColors), themes, access.tier == MemberTier.SUPPORTER_PLUS)
    }
}
